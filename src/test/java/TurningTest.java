/*
 * Checks how mouse drags, modifier keys, Caps Lock and view keys become layer turns, whole-puzzle
 * rotations and view changes. Before each test, Program.start runs and size() builds a 3×3×3 and
 * presses Escape. The expected rows and move counts show that Escape leaves the puzzle solved with
 * zero moves. Results are read straight from IsoCubeSim.component's stickers, CubeComponent.dims()
 * and the move counter.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JCheckBoxMenuItem;

import org.junit.Before;
import org.junit.Test;

public class TurningTest {
    @Before
    public void solvedThreeByThree() throws Exception {
        Program.start();
        size(3, 3, 3);
    }

    private static void size(int x, int y, int z) throws Exception {
        Program.edt(() -> IsoCubeSim.changeSize(x, y, z));
        Program.key(KeyEvent.VK_ESCAPE);
    }

    /**
     * Returns the component's own row array, not a copy, so read it right after the action being
     * checked.
     */
    private static int[] row(int face, int r) {
        return IsoCubeSim.component.stickers[face][r];
    }

    @Test
    public void aDragOnEachShownFaceTurnsTheLayerThroughIt() throws Exception {
        // Turning this layer carries face 0's colour onto row 0 of face 2.
        Program.drag(0, 0.5, 0.5, 0.5, 2.5);
        assertArrayEquals(new int[]{0, 0, 0}, row(2, 0));
        assertEquals(1, IsoCubeSim.getMoves());
        // Escape resets the cube and the move count, so each later drag is checked from solved.
        Program.key(KeyEvent.VK_ESCAPE);
        Program.drag(1, 1.5, 1.5, 2.5, 1.5);
        assertArrayEquals(new int[]{0, 1, 0}, row(0, 2));
        Program.key(KeyEvent.VK_ESCAPE);
        Program.drag(2, 2.5, 0.5, 0.5, 0.5);
        assertArrayEquals(new int[]{2, 2, 2}, row(1, 2));
        // A drag of 0.03 of a cell is too short to turn, so the count stays at 1.
        Program.drag(0, 1.5, 1.5, 1.53, 1.53);
        assertEquals(1, IsoCubeSim.getMoves());
    }

    @Test
    public void aQuarterTurnOfANonSquareLayerIsAHalfTurn() throws Exception {
        size(2, 3, 4);
        // A 2×3×4 layer is not square, so the drag turns it halfway: face 0's first row takes
        // colour 5 and the dimensions stay 2, 3, 4.
        Program.drag(0, 0.5, 0.5, 0.5, 1.5);
        assertArrayEquals(new int[]{5, 5}, row(0, 0));
        assertArrayEquals(new int[]{2, 3, 4}, CubeComponent.dims());
    }

    @Test
    public void ctrlTurnsTheWholePuzzleIntoItsNewShapeWithoutAMove() throws Exception {
        size(2, 3, 4);
        // Holding Ctrl turns the whole puzzle: 2×3×4 becomes 4×3×2, face 0's first row grows to
        // four stickers of colour 3, and no move is counted.
        Program.key(KeyEvent.VK_CONTROL, true);
        Program.drag(0, 0.5, 0.5, 0.5, 1.5);
        Program.key(KeyEvent.VK_CONTROL, false);
        assertArrayEquals(new int[]{4, 3, 2}, CubeComponent.dims());
        assertArrayEquals(new int[]{3, 3, 3, 3}, row(0, 0));
        assertEquals(0, IsoCubeSim.getMoves());
        assertTrue(IsoCubeSim.component.isSolved());
    }

    @Test
    public void shiftTurnsHalfAndSwapShiftAndCtrlMakesItARotation() throws Exception {
        Program.key(KeyEvent.VK_SHIFT, true);
        // Shift makes the same drag a half turn, bringing colour 5 onto face 0's first row.
        Program.drag(0, 0.5, 0.5, 0.5, 1.5);
        assertArrayEquals(new int[]{5, 5, 5}, row(0, 0));
        Program.click("Swap Shift and Ctrl");
        // With the keys swapped, the held Shift acts as Ctrl, so this drag rotates the whole
        // puzzle and the count stays at 1. The second click restores the binding before Shift is
        // released.
        Program.drag(0, 0.5, 0.5, 0.5, 1.5);
        Program.click("Swap Shift and Ctrl");
        Program.key(KeyEvent.VK_SHIFT, false);
        assertArrayEquals(new int[]{2, 2, 2}, row(0, 0));
        assertEquals(1, IsoCubeSim.getMoves());
    }

    @Test
    public void capsLockTurnsEveryLayerToTheNearerFace() throws Exception {
        size(4, 4, 4);
        Program.key(KeyEvent.VK_CAPS_LOCK);
        assertTrue(((JCheckBoxMenuItem) Program.item("Multislice (Caps Lock)")).getState());
        // On a 4×4×4, a drag at row index 2 is nearer the last row, so rows 2 and 3 turn together
        // while row 1 keeps colour 0.
        Program.drag(0, 2.5, 0.5, 2.5, 1.5);
        // A second Caps Lock press turns multislice off again.
        Program.key(KeyEvent.VK_CAPS_LOCK);
        assertArrayEquals(new int[]{0, 0, 0, 0}, row(0, 1));
        assertArrayEquals(new int[]{3, 3, 3, 3}, row(0, 2));
        assertArrayEquals(new int[]{3, 3, 3, 3}, row(0, 3));
        assertFalse(IsoCubeSim.multislice);
    }

    @Test
    public void aTimedSolveStartsOnTheFirstTurnAndEndsGreenOnlyAfterAScramble() throws Exception {
        // Runs once with startOK true and once with it false. Only the first round starts
        // mainTimer, sets solveDone and records at least the 100 ms slept between the turn and its
        // undo.
        for (boolean scrambled : new boolean[]{true, false}) {
            Program.key(KeyEvent.VK_ESCAPE);
            IsoCubeSim.startOK = scrambled;
            Program.drag(0, 0.5, 0.5, 0.5, 1.5);
            assertEquals(scrambled, IsoCubeSim.mainTimer.isRunning());
            Thread.sleep(100);
            Program.drag(0, 0.5, 1.5, 0.5, 0.5);
            Thread.sleep(200);
            assertEquals(scrambled, IsoCubeSim.solveDone);
            // In both rounds the undo returns the cube to solved, so mainTimer has stopped and two
            // moves are counted.
            assertFalse(IsoCubeSim.mainTimer.isRunning());
            assertEquals(2, IsoCubeSim.getMoves());
            assertEquals(scrambled, IsoCubeSim.solveTimer.getTime() >= 100);
        }
    }

    @Test
    public void viewKeysAndMouseZoom() throws Exception {
        CubeComponent component = IsoCubeSim.component;
        // One press each of X, Y and Z puts faces 5, 4 and 3 in the three shown places, so the
        // next drag on place 0 turns face 5.
        Program.key('X');
        Program.key('Y');
        Program.key('Z');
        assertArrayEquals(new int[]{5, 4, 3}, component.view);
        Program.drag(0, 0.5, 0.5, 0.5, 1.5);
        assertArrayEquals(new int[]{3, 3, 3}, row(5, 0));
        Program.key('X');
        Program.key('Y');
        Program.key('Z');
        Program.key('1');
        Program.key('G');
        assertTrue(IsoCubeSim.viewFOnly && IsoCubeSim.guideLines);
        assertTrue(((JCheckBoxMenuItem) Program.item("View F Only (1)")).getState());
        Point2D corner = component.screenPoint(0, 0, 0);
        // A right-button press doubles the zoom and moves the pressed corner to xCenter
        // horizontally.
        Program.mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, corner);
        assertEquals(2, component.zoomFactor, 0);
        assertEquals(IsoCubeSim.xCenter, component.screenPoint(0, 0, 0).getX(), 1);
        Program.drag(0, 0.5, 0.5, 1.5, 0.5);
        assertEquals(1, row(0, 0)[0]);
        // The middle-button press and second presses of 1 and G bring zoom back to 1 and turn both
        // flags off.
        Program.mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2, corner);
        Program.key('1');
        Program.key('G');
        assertEquals(1, component.zoomFactor, 0);
        assertFalse(IsoCubeSim.viewFOnly || IsoCubeSim.guideLines);
    }

    @Test
    public void aSupercubeIsSolvedOnlyWithOneOrientationPerFace() throws Exception {
        Program.click("Supercube");
        Program.edt(() -> {
            // On a supercube this turn still counts as solved, but one centre sticker with
            // orientation 2 does not.
            IsoCubeSim.component.turn(1, 0, 2, 1);
            assertTrue(IsoCubeSim.component.isSolved());
            IsoCubeSim.component.orientations[0][1][1] = 2;
            assertFalse(IsoCubeSim.component.isSolved());
        });
        // After the second click, the same stickers count as solved again.
        Program.click("Supercube");
        assertTrue(IsoCubeSim.component.isSolved());
    }
}
