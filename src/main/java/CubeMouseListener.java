/*
 * A press stores the start point and handles zoom: the right button zooms in and the middle button
 * resets. A left-button release at least 10 pixels from the press becomes a turn. The press is
 * mapped into the grid of the first shown place whose face contains it, and both points are given
 * as row and column offsets. From there turn picks the axis, layer and direction, calls the
 * component, and counts the move.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class CubeMouseListener extends MouseAdapter {
    private CubeComponent component;
    private Point pressed;

    public CubeMouseListener(CubeComponent component) {
        this.component = component;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        pressed = event.getPoint();
        if (event.getButton() == MouseEvent.BUTTON3) {
            // the clicked point becomes the centre, twice as large
            component.zoomViewX += (event.getX() - IsoCubeSim.xCenter) / component.zoomFactor;
            component.zoomViewY += (event.getY() - IsoCubeSim.yCenter) / component.zoomFactor;
            component.zoomFactor *= 2;
        }
        else if (event.getButton() == MouseEvent.BUTTON2) {
            component.zoomFactor = 1;
            component.zoomViewX = 0;
            component.zoomViewY = 0;
        }
        component.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // Shorter movements count as clicks and turn nothing.
        if (event.getButton() != MouseEvent.BUTTON1 || pressed.distance(event.getPoint()) < 10) return;
        for (int place = 0; place < (IsoCubeSim.viewFOnly ? 1 : 3); place++) {
            int f = component.view[place];
            double[] from = component.gridPoint(place, pressed.x, pressed.y);
            if (from[0] >= 0 && from[1] >= 0 && from[0] < component.stickers[f].length && from[1] < component.stickers[f][0].length) {
                double[] to = component.gridPoint(place, event.getX(), event.getY());
                // Truncation picks the pressed sticker; the release may lie outside the face.
                turn(f, (int) from[0], (int) from[1], to[0] - from[0], to[1] - from[1]);
                return;
            }
        }
    }

    // Turns the layer through sticker (r, c) of face f so that the sticker moves along the drag.
    private void turn(int f, int r, int c, double rows, double cols) {
        // The drag's larger component picks the drag axis along the face. The turn axis is the one
        // left over, since axes 0+1+2 sum to 3. Sideways drags turn a row, counted from the top so
        // the layer is flipped; vertical drags turn column c.
        int[] d = CubeComponent.dims();
        int normal = CubeComponent.NORMAL_AXIS[f];
        int normalSign = CubeComponent.FAR[f] ? 1 : -1;
        boolean sideways = Math.abs(cols) > Math.abs(rows);
        int drag = sideways ? CubeComponent.RIGHT_AXIS[f] : CubeComponent.UP_AXIS[f];
        int dragSign = (sideways ? cols : -rows) > 0 ? 1 : -1;
        int axis = 3 - normal - drag;
        int layer = sideways ? d[axis] - 1 - r : c;
        // Quarter 1 takes axis+1 toward axis+2, so the sign depends on which of the two the face
        // normal is. Example: front face, drag right: normalSign -1, dragSign 1, axis 1, normal 2
        // = (1+1)%3, quarters -1.
        int quarters = normalSign * dragSign * (normal == (axis + 1) % 3 ? 1 : -1);
        int lo = layer;
        int hi = layer;
        if (IsoCubeSim.isRotation()) {
            lo = 0;
            hi = d[axis] - 1;
        }
        else if (IsoCubeSim.multislice) {
            // with the nearer face
            if (2 * layer < d[axis] - 1) lo = 0;
            else hi = d[axis] - 1;
        }
        // A half turn overrides the direction; the component may turn a quarter into a half where
        // the face isn't square.
        component.turn(axis, lo, hi, IsoCubeSim.isHalfTurn() ? 2 : quarters);
        // Whole-puzzle rotations neither count as moves nor start the timers.
        if (!IsoCubeSim.isRotation()) {
            if (IsoCubeSim.startOK && !IsoCubeSim.mainTimer.isRunning()) {
                IsoCubeSim.mainTimer.start();
                IsoCubeSim.solveTimer.start();
            }
            IsoCubeSim.moveCounter++;
            IsoCubeSim.finishOK = component.isSolved();
        }
        component.repaint();
    }
}
