/*
 * JUnit tests that drive the running program through Program, as a user would through menus, keys
 * and drags. Before each test the shared program is started once and set back to 3x3x3 on the
 * event thread. The tests cover a save and load of a solve with its checksum check, the size
 * dialog, the option checks and the settings file, the help dialogs and getNiceChar. choose and
 * size answer the file chooser and the input dialog that a clicked item opens.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    @Before
    public void start() throws Exception {
        Program.start();
        // The program stays alive across tests, so each test resets the size to start from a known
        // puzzle.
        Program.edt(() -> IsoCubeSim.changeSize(3, 3, 3));
    }

    private static void choose(String item, File file) throws Exception {
        // open clicks later and waits for the dialog, because the chooser is modal.
        JFileChooser chooser = Program.find(Program.open(item), JFileChooser.class);
        Program.edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private static void size(String text) throws Exception {
        JDialog dialog = Program.open("Change Cube Size");
        Program.edt(() -> Program.find(dialog, JTextField.class).setText(text));
        Program.ok(dialog);
    }

    @Test
    public void aSavedSolveLoadsBackAndAChangedOneIsRefused() throws Exception {
        File file = File.createTempFile("solve", ".ics");
        // A drag on the front, one column to the right along row 0, turns the top layer once, so
        // the move count is 1.
        Program.drag(0, 0.5, 0.5, 0.5, 1.5);
        // A shallow clone is enough, because turn builds new arrays rather than writing into the
        // old rows.
        int[][] front = IsoCubeSim.component.stickers[0].clone();
        choose("Save Solve", file);
        // A new scramble changes the front, so the assert below can only pass if the load restores
        // it.
        Program.key(KeyEvent.VK_SPACE);
        choose("Load Solve", file);
        // An empty task waits for events queued by the load to finish.
        Program.edt(() -> { });
        assertArrayEquals(front, IsoCubeSim.component.stickers[0]);
        assertEquals(1, IsoCubeSim.getMoves());
        String saved = new String(Files.readAllBytes(file.toPath()));
        // The first digit after "stickers=" is changed, so the file no longer matches its
        // checksum.
        Files.write(file.toPath(), saved.replaceFirst("stickers=(\\d)", "stickers=9").getBytes());
        Program.key(KeyEvent.VK_ESCAPE);
        choose("Load Solve", file);
        assertEquals("Checksum failed!", Program.message());
        // The refused load leaves the solved state that Escape set, with 0 moves.
        assertTrue(IsoCubeSim.component.isSolved());
        assertEquals(0, IsoCubeSim.getMoves());
        file.delete();
    }

    @Test
    public void changeCubeSizeTakesXxYxZOrNAndRefusesWhatIsNoSize() throws Exception {
        size("2x3x4");
        assertArrayEquals(new int[]{2, 3, 4}, CubeComponent.dims());
        // Turned on only for the N answer, then off again so later tests see it unchecked.
        Program.click("Cubical Puzzle");
        size("5");
        Program.click("Cubical Puzzle");
        assertArrayEquals(new int[]{5, 5, 5}, CubeComponent.dims());
        size("abc");
        assertTrue(Program.message().contains("abc"));
        // A zero side leaves the previous 5x5x5 size in place.
        size("0x3x3");
        assertArrayEquals(new int[]{5, 5, 5}, CubeComponent.dims());
    }

    @Test
    public void optionChecksSetTheirOptionsAndKeepTheSavedOnes() throws Exception {
        String[] items = {"Thick Lines", "No Lines", "Center Guide (g)", "Multislice (Caps Lock)", "View F Only (1)",
            "Swap Shift and Ctrl", "Fewer Timer Updates", "Supercube", "Supercube Arrow Stickers"};
        // The first pass checks every item and the second unchecks them; Fewer Timer Updates is
        // inverted, so realtimeTimer expects on == 0.
        for (int on = 1; on >= 0; on--) {
            for (String item : items) {
                Program.click(item);
            }
            assertArrayEquals(new boolean[]{on == 1, on == 1, on == 1, on == 1, on == 1, on == 1, on == 0, on == 1, on == 1},
                new boolean[]{IsoCubeSim.thickLines, IsoCubeSim.noLines, IsoCubeSim.guideLines, IsoCubeSim.multislice,
                    IsoCubeSim.viewFOnly, IsoCubeSim.swapShiftCtrl, IsoCubeSim.realtimeTimer, IsoCubeSim.supercube,
                    IsoCubeSim.arrowStickers});
            String settings = new String(Files.readAllBytes(new File("settings.txt").toPath()));
            // Only the options that call saveSettings are looked for in the file.
            assertTrue(settings.contains("supercube=" + (on == 1)) && settings.contains("realtimeTimer=" + (on == 0)));
        }
    }

    @Test
    public void helpShowsTheControlsAndAbout() throws Exception {
        Program.open("Controls");
        String controls = Program.message();
        for (String control : new String[]{"Shift", "Ctrl", "Right click", "Middle click", "Space", "Escape", "Caps Lock", "g:", "1:", "x, y, z"}) {
            assertTrue(control, controls.contains(control));
        }
        Program.open("About");
        assertTrue(Program.message().contains("IsoCubeSim v3.0"));
    }

    @Test
    public void niceCharsStayIn33To96() {
        // Pins the results for one negative and one positive input.
        assertEquals(96, IsoCubeSim.getNiceChar(-1));
        assertEquals(39, IsoCubeSim.getNiceChar(70));
    }
}
