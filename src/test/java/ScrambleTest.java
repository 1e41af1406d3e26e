/*
 * Runs each scramble mode on a fresh Program.start. scramble() resizes IsoCubeSim to an n×n×n cube
 * through Program.edt and clicks the mode's menu item. The test then reads the component's
 * stickers, orientations, solved flag or relay queue. The @After click of "Normal Scramble"
 * selects the normal mode again, so no other mode carries into the next test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScrambleTest {
    @Before
    public void start() throws Exception {
        Program.start();
    }

    @After
    public void normal() throws Exception {
        Program.click("Normal Scramble");
    }

    private static void scramble(String kind, int n) throws Exception {
        Program.edt(() -> IsoCubeSim.changeSize(n, n, n));
        Program.click(kind);
    }

    // How many stickers of corners (3), edges (2) and centres (1) are out of place or turned.
    private static int[] unsolved() {
        // Indexed by kind 1 to 3, so count[0] stays zero.
        int[] count = new int[4];
        int[][][] stickers = IsoCubeSim.component.stickers;
        for (int f = 0; f < 6; f++) {
            for (int r = 0; r < stickers[f].length; r++) {
                for (int c = 0; c < stickers[f][r].length; c++) {
                    // A first or last row adds one, and so does a first or last column: on a 3×3
                    // face (0,0) gives 3, (0,1) gives 2 and (1,1) gives 1. On a 2×2 face every
                    // sticker counts as a corner, and a face one sticker wide would make the
                    // modulus zero.
                    int kind = 1 + (r % (stickers[f].length - 1) == 0 ? 1 : 0) + (c % (stickers[f][r].length - 1) == 0 ? 1 : 0);
                    if (stickers[f][r][c] != f || IsoCubeSim.component.orientations[f][r][c] != 0) count[kind]++;
                }
            }
        }
        return count;
    }

    @Test
    public void normalMixesAndAllowsATimedStart() throws Exception {
        scramble("Normal Scramble", 3);
        assertFalse(IsoCubeSim.component.isSolved());
        assertTrue(IsoCubeSim.startOK);
    }

    @Test
    public void halfTurnLeavesEachFaceItsOwnAndTheOppositeColour() throws Exception {
        // Face f may hold only colours f and 5 - f; for example, face 1 holds only 1 and 4.
        scramble("Half Turn Scramble", 4);
        assertFalse(IsoCubeSim.component.isSolved());
        for (int f = 0; f < 6; f++) {
            for (int[] row : IsoCubeSim.component.stickers[f]) {
                for (int colour : row) {
                    assertTrue(colour == f || colour == 5 - f);
                }
            }
        }
    }

    @Test
    public void edgesOnlyMixesEdgesAlone() throws Exception {
        for (int n = 3; n <= 4; n++) {
            scramble("Edges Only Scramble", n);
            int[] count = unsolved();
            assertEquals(0, count[3] + count[1]);
            assertTrue(count[2] > 0);
        }
        // By the count above, a 2×2×2 has no edge stickers, so this mode must leave it solved.
        scramble("Edges Only Scramble", 2);
        assertTrue(IsoCubeSim.component.isSolved());
    }

    @Test
    public void centersOnlyMixesCentresAlone() throws Exception {
        scramble("Centers Only Scramble", 4);
        int[] count = unsolved();
        assertEquals(0, count[3] + count[2]);
        assertTrue(count[1] > 0);
    }

    @Test
    public void aRelayMovesOnThroughSmallerCubesUnderOneTime() throws Exception {
        scramble("Relay", 4);
        assertArrayEquals(new String[]{"3x3x3", "2x2x2"}, IsoCubeSim.queuedCubes.toArray());
        Program.edt(() -> IsoCubeSim.component.setToSolved());
        // A turn and its undo give two moves and return the cube to solved.
        Program.drag(0, 0.5, 0.5, 0.5, 1.5);
        Program.drag(0, 0.5, 1.5, 0.5, 0.5);
        for (int n = 3; n >= 1; n--) {
            Thread.sleep(200);
            // IsoCubeSim.x reads 3, then 2, and stays 2 once the queue is empty; the sleep gives
            // the relay time to switch cubes.
            assertEquals(Math.max(n, 2), IsoCubeSim.x);
            Program.edt(() -> IsoCubeSim.component.setToSolved());
        }
        assertEquals(2, IsoCubeSim.getMoves());
        assertTrue(IsoCubeSim.solveDone);
        Program.key(KeyEvent.VK_SPACE);
        assertEquals(4, IsoCubeSim.x);
    }

    @Test
    public void everythingRelayQueuesEverySmallerShapeLargestFirst() throws Exception {
        // The shapes fall in volume, 18, 12, 9, 8, 6, 4, 3 and 2, and 1x1x1 is not queued.
        scramble("Everything Relay", 3);
        assertArrayEquals(new String[]{"2x3x3", "2x2x3", "1x3x3", "2x2x2", "1x2x3", "1x2x2", "1x1x3", "1x1x2"},
                IsoCubeSim.queuedCubes.toArray());
    }
}
