import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JComponent;

public class CubeComponent extends JComponent {
    // Space has the axes 0 X (left to right), 1 Y (down to up) and 2 D (front to back). For each
    // face: the axis its rows count up along (row 0 at the top), the axis its columns run along,
    // the axis it faces and whether it lies at the far end of that axis. Opposite faces share
    // their rows and columns, so F, U and R give the geometry of the front, top and right places.
    public static final int[] UP_AXIS = {1, 2, 1, 1, 2, 1};
    public static final int[] RIGHT_AXIS = {0, 0, 2, 2, 0, 0};
    public static final int[] NORMAL_AXIS = {2, 1, 0, 0, 1, 2};
    public static final boolean[] FAR = {false, true, true, false, false, true};
    private static final int[][] FACE_AT = {{3, 2}, {4, 1}, {0, 5}};
    private static final double COS30 = Math.sqrt(3) / 2;

    public int[][][] stickers;
    public int[][][] orientations;
    public int[] view = {0, 1, 2};
    public double zoomFactor = 1;
    public double zoomViewX = 0;
    public double zoomViewY = 0;

    private double scale = 1;
    private Color labelColor = Color.BLACK;
    private Random random = new Random();

    public CubeComponent() {
        setToSolved();
    }

    public static int[] dims() {
        return new int[]{IsoCubeSim.x, IsoCubeSim.y, IsoCubeSim.z};
    }

    public void initialize() {
        setToSolved();
        zoomFactor = 1;
        zoomViewX = 0;
        zoomViewY = 0;
        fixZoom();
        if (!IsoCubeSim.mainTimer.isRunning() && IsoCubeSim.scramble >= IsoCubeSim.RELAY_SCRAMBLE) {
            queueRelay();
        }
        scramble();
    }

    // The puzzles solved after this one, largest first: Relay shortens every side by one a step,
    // Everything Relay takes every smaller shape a<=b<=c that fits inside this one.
    private void queueRelay() {
        int[] d = dims();
        List<int[]> shapes = new ArrayList<int[]>();
        if (IsoCubeSim.scramble == IsoCubeSim.RELAY_SCRAMBLE) {
            for (int k = 1; Math.max(d[0], Math.max(d[1], d[2])) - k > 1; k++) {
                shapes.add(new int[]{Math.max(d[0] - k, 1), Math.max(d[1] - k, 1), Math.max(d[2] - k, 1)});
            }
        }
        else {
            Arrays.sort(d);
            for (int a = 1; a <= d[0]; a++) {
                for (int b = a; b <= d[1]; b++) {
                    for (int c = b; c <= d[2]; c++) {
                        if (a * b * c > 1 && !(a == d[0] && b == d[1] && c == d[2])) {
                            shapes.add(new int[]{a, b, c});
                        }
                    }
                }
            }
            shapes.sort((s, t) -> t[0] * t[1] * t[2] - s[0] * s[1] * s[2]);
        }
        IsoCubeSim.queuedCubes.clear();
        for (int[] s : shapes) {
            IsoCubeSim.queuedCubes.add(s[0] + "x" + s[1] + "x" + s[2]);
        }
    }

    public void setToSolved() {
        stickers = faces(dims());
        orientations = faces(dims());
        for (int f = 0; f < 6; f++) {
            for (int[] row : stickers[f]) {
                Arrays.fill(row, f);
            }
        }
    }

    // Arrays for the six faces of an x, y, z puzzle: F and B [y][x], U and D [z][x], R and L [y][z].
    private static int[][][] faces(int[] d) {
        int[][][] faces = new int[6][][];
        for (int f = 0; f < 6; f++) {
            faces[f] = new int[d[UP_AXIS[f]]][d[RIGHT_AXIS[f]]];
        }
        return faces;
    }

    public boolean isSolved() {
        for (int f = 0; f < 6; f++) {
            for (int r = 0; r < stickers[f].length; r++) {
                for (int c = 0; c < stickers[f][r].length; c++) {
                    if (stickers[f][r][c] != stickers[f][0][0]) return false;
                    if (IsoCubeSim.supercube && orientations[f][r][c] != orientations[f][0][0]) return false;
                }
            }
        }
        return true;
    }

    public void scramble() {
        int kind = IsoCubeSim.scramble;
        int turns = 10 * Math.max(IsoCubeSim.x, Math.max(IsoCubeSim.y, IsoCubeSim.z));
        if (kind == IsoCubeSim.EDGES_ONLY_SCRAMBLE || kind == IsoCubeSim.CENTERS_ONLY_SCRAMBLE) {
            // Random commutators A B A' B' with A = S M S', each kept only when it moves something
            // and leaves every other piece solved.
            int mixed = kind == IsoCubeSim.EDGES_ONLY_SCRAMBLE ? 2 : 1;
            int[] signs = {1, 1, -1, 1, 1, -1, -1, -1};
            for (int tries = 0, done = 0; done < turns && tries < 10000; tries++) {
                int[][][] oldStickers = stickers;
                int[][][] oldOrientations = orientations;
                int[] setup = randomTurn(false);
                int[] middle = randomTurn(false);
                int[] b = randomTurn(false);
                int[][] moves = {setup, middle, setup, b, setup, middle, setup, b};
                for (int i = 0; i < moves.length; i++) {
                    turn(moves[i][0], moves[i][1], moves[i][1], signs[i] * moves[i][2]);
                }
                if (othersSolved(mixed) && !(Arrays.deepEquals(stickers, oldStickers) && Arrays.deepEquals(orientations, oldOrientations))) {
                    done++;
                }
                else {
                    stickers = oldStickers;
                    orientations = oldOrientations;
                }
            }
        }
        else {
            for (int i = 0; i < turns; i++) {
                int[] m = randomTurn(kind == IsoCubeSim.HALF_TURN_SCRAMBLE);
                turn(m[0], m[1], m[1], m[2]);
            }
        }
        IsoCubeSim.startOK = true;
    }

    // A random layer turn {axis, layer, quarters} that keeps the shape of the puzzle.
    private int[] randomTurn(boolean half) {
        int[] d = dims();
        int axis = random.nextInt(3);
        boolean square = d[(axis + 1) % 3] == d[(axis + 2) % 3];
        return new int[]{axis, random.nextInt(d[axis]), half || !square ? 2 : (random.nextBoolean() ? 1 : -1)};
    }

    // Whether every sticker of a piece that is not of the kind being mixed (2 boundaries: edge,
    // 1: centre) still has its face's colour and orientation 0.
    private boolean othersSolved(int mixed) {
        int[] d = dims();
        for (int f = 0; f < 6; f++) {
            for (int r = 0; r < stickers[f].length; r++) {
                for (int c = 0; c < stickers[f][r].length; c++) {
                    int[] p = point(f, r, c, d);
                    int boundaries = 0;
                    for (int k = 0; k < 3; k++) {
                        int piece = Math.min(p[k] / 2, d[k] - 1);
                        if (piece == 0 || piece == d[k] - 1) boundaries++;
                    }
                    if (boundaries != mixed && (stickers[f][r][c] != f || orientations[f][r][c] != 0)) return false;
                }
            }
        }
        return true;
    }

    // The centre of sticker (r, c) of face f, in half units, so the puzzle spans 0 to 2*d[k].
    public static int[] point(int f, int r, int c, int[] d) {
        int[] p = new int[3];
        p[NORMAL_AXIS[f]] = FAR[f] ? 2 * d[NORMAL_AXIS[f]] : 0;
        p[UP_AXIS[f]] = 2 * (d[UP_AXIS[f]] - 1 - r) + 1;
        p[RIGHT_AXIS[f]] = 2 * c + 1;
        return p;
    }

    // Turns layers lo to hi along axis by quarters: 1 or -1 (1 takes the next axis to the one after
    // it), or a half turn 2 or -2. A quarter turn of layers whose face is not square is made as a
    // half turn, but a turn of every layer rotates the puzzle and x, y, z swap to the new shape.
    public void turn(int axis, int lo, int hi, int quarters) {
        int[] d = dims();
        int u = (axis + 1) % 3;
        int v = (axis + 2) % 3;
        if (d[u] != d[v] && (lo > 0 || hi < d[axis] - 1)) quarters = 2;
        int[] nd = d.clone();
        if (quarters % 2 != 0) {
            nd[u] = d[v];
            nd[v] = d[u];
        }
        int[][][] newStickers = faces(nd);
        int[][][] newOrientations = faces(nd);
        for (int f = 0; f < 6; f++) {
            for (int r = 0; r < stickers[f].length; r++) {
                for (int c = 0; c < stickers[f][r].length; c++) {
                    int[] p = point(f, r, c, d);
                    // the sticker's top edge as a direction in space
                    int o = orientations[f][r][c];
                    int[] top = new int[3];
                    top[o % 2 == 0 ? UP_AXIS[f] : RIGHT_AXIS[f]] = o < 2 ? 1 : -1;
                    int layer = Math.min(p[axis] / 2, d[axis] - 1);
                    if (layer >= lo && layer <= hi) {
                        rotate(p, u, v, quarters, d[u], d[v]);
                        rotate(top, u, v, quarters, 0, 0);
                    }
                    int nf = 0;
                    for (int k = 0; k < 3; k++) {
                        if (p[k] % 2 == 0) nf = FACE_AT[k][p[k] == 0 ? 0 : 1];
                    }
                    int nr = nd[UP_AXIS[nf]] - 1 - (p[UP_AXIS[nf]] - 1) / 2;
                    int nc = (p[RIGHT_AXIS[nf]] - 1) / 2;
                    newStickers[nf][nr][nc] = stickers[f][r][c];
                    int up = top[UP_AXIS[nf]];
                    int right = top[RIGHT_AXIS[nf]];
                    newOrientations[nf][nr][nc] = up > 0 ? 0 : right > 0 ? 1 : up < 0 ? 2 : 3;
                }
            }
        }
        stickers = newStickers;
        orientations = newOrientations;
        IsoCubeSim.x = nd[0];
        IsoCubeSim.y = nd[1];
        IsoCubeSim.z = nd[2];
        fixZoom();
    }

    // Rotates p about the centre (cu, cv) of its u, v plane; a quarter turn swaps the plane's sides.
    private static void rotate(int[] p, int u, int v, int quarters, int cu, int cv) {
        int a = p[u] - cu;
        int b = p[v] - cv;
        if (quarters % 2 == 0) {
            p[u] = cu - a;
            p[v] = cv - b;
        }
        else {
            p[u] = cv - quarters * b;
            p[v] = cu + quarters * a;
        }
    }

    public void fixZoom() {
        int[] d = dims();
        double width = IsoCubeSim.viewFOnly ? d[0] : COS30 * (d[0] + d[2]);
        double height = IsoCubeSim.viewFOnly ? d[1] : d[1] + (d[0] + d[2]) / 2.0;
        scale = 0.8 * Math.min(IsoCubeSim.frameWidth / width, IsoCubeSim.frameHeight / height);
        repaint();
    }

    public void setLabelColor(Color color) {
        labelColor = color;
        repaint();
    }

    // Where the grid point (row, col) of the face drawn at place 0 (front), 1 (top) or 2 (right)
    // appears on the screen.
    public Point2D.Double screenPoint(int place, double row, double col) {
        int[] d = dims();
        double px;
        double py;
        if (IsoCubeSim.viewFOnly) {
            px = col - d[0] / 2.0;
            py = row - d[1] / 2.0;
        }
        else {
            double[] q = new double[3];
            q[NORMAL_AXIS[place]] = FAR[place] ? d[NORMAL_AXIS[place]] : 0;
            q[UP_AXIS[place]] = d[UP_AXIS[place]] - row;
            q[RIGHT_AXIS[place]] = col;
            for (int k = 0; k < 3; k++) {
                q[k] -= d[k] / 2.0;
            }
            px = COS30 * (q[0] + q[2]);
            py = (q[0] - q[2]) / 2 - q[1];
        }
        return new Point2D.Double(IsoCubeSim.xCenter + (px * scale - zoomViewX) * zoomFactor,
                IsoCubeSim.yCenter + (py * scale - zoomViewY) * zoomFactor);
    }

    // The grid point {row, col} of the face drawn at a place that appears at (sx, sy).
    public double[] gridPoint(int place, double sx, double sy) {
        Point2D.Double o = screenPoint(place, 0, 0);
        Point2D.Double c = screenPoint(place, 0, 1);
        Point2D.Double r = screenPoint(place, 1, 0);
        double cx = c.x - o.x, cy = c.y - o.y, rx = r.x - o.x, ry = r.y - o.y;
        double det = cx * ry - cy * rx;
        return new double[]{(cx * (sy - o.y) - cy * (sx - o.x)) / det, (ry * (sx - o.x) - rx * (sy - o.y)) / det};
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (int place = 0; place < (IsoCubeSim.viewFOnly ? 1 : 3); place++) {
            int f = view[place];
            int rows = stickers[f].length;
            int cols = stickers[f][0].length;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    Path2D.Double sticker = new Path2D.Double();
                    Point2D.Double p = screenPoint(place, r, c);
                    sticker.moveTo(p.x, p.y);
                    p = screenPoint(place, r, c + 1);
                    sticker.lineTo(p.x, p.y);
                    p = screenPoint(place, r + 1, c + 1);
                    sticker.lineTo(p.x, p.y);
                    p = screenPoint(place, r + 1, c);
                    sticker.lineTo(p.x, p.y);
                    sticker.closePath();
                    g2.setColor(IsoCubeSim.colors[stickers[f][r][c]]);
                    g2.fill(sticker);
                    g2.setColor(Color.BLACK);
                    g2.setStroke(new BasicStroke(IsoCubeSim.thickLines ? 4 : 1.5f));
                    if (!IsoCubeSim.noLines) g2.draw(sticker);
                    if (IsoCubeSim.supercube) {
                        // from the centre to the middle of the top edge
                        int o = orientations[f][r][c];
                        double dr = o == 0 ? -0.5 : o == 2 ? 0.5 : 0;
                        double dc = o == 1 ? 0.5 : o == 3 ? -0.5 : 0;
                        drawLine(g2, place, r + 0.5, c + 0.5, r + 0.5 + dr, c + 0.5 + dc);
                        if (IsoCubeSim.arrowStickers) {
                            drawLine(g2, place, r + 0.5 + dr, c + 0.5 + dc, r + 0.5 + 0.5 * dr - 0.5 * dc, c + 0.5 + 0.5 * dc + 0.5 * dr);
                            drawLine(g2, place, r + 0.5 + dr, c + 0.5 + dc, r + 0.5 + 0.5 * dr + 0.5 * dc, c + 0.5 + 0.5 * dc - 0.5 * dr);
                        }
                    }
                }
            }
            if (IsoCubeSim.guideLines) {
                g2.setStroke(new BasicStroke(3));
                drawLine(g2, place, rows / 2.0, 0, rows / 2.0, cols);
                drawLine(g2, place, 0, cols / 2.0, rows, cols / 2.0);
            }
        }
        g2.setColor(labelColor);
        g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
        g2.drawString(IsoCubeSim.getTime(), 10, 25);
        g2.drawString("Moves: " + IsoCubeSim.getMoves(), 10, 50);
        g2.drawString("TPS: " + IsoCubeSim.getTPS(), 10, 75);
    }

    private void drawLine(Graphics2D g2, int place, double r1, double c1, double r2, double c2) {
        g2.draw(new Line2D.Double(screenPoint(place, r1, c1), screenPoint(place, r2, c2)));
    }
}
