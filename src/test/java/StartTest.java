/*
 * Checks the simulator's first screen, its settings file and its response to a window resize,
 * after one Program.start shared by every test in the class. The tests read and write settings.txt
 * in the working directory. Because state carries over between tests, each one puts back the
 * colours or frame size it changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.JCheckBoxMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @Test
    public void opensAScrambledCubeWithItsFacesAndLabel() throws Exception {
        Program.click("Normal Scramble");
        Program.key(' ');
        Program.edt(() -> {
            CubeComponent component = IsoCubeSim.component;
            assertEquals("IsoCubeSim v3.0", IsoCubeSim.frame.getTitle());
            assertFalse(component.isSolved());
            assertEquals("Time: 00:00.000", IsoCubeSim.getTime());
            assertEquals(0, IsoCubeSim.getMoves());
            // Paints into an off-screen image so the drawn colour under each sticker can be read
            // back pixel by pixel.
            BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            component.paint(image.getGraphics());
            for (int place = 0; place < 3; place++) {
                assertEquals(3, component.stickers[component.view[place]].length);
                for (int r = 0; r < 3; r++) {
                    for (int c = 0; c < 3; c++) {
                        // The 0.5 offsets sample the middle of each cell, away from the lines
                        // between stickers.
                        Point2D p = component.screenPoint(place, r + 0.5, c + 0.5);
                        Color drawn = new Color(image.getRGB((int) p.getX(), (int) p.getY()));
                        assertEquals(IsoCubeSim.colors[component.stickers[place][r][c]], drawn);
                    }
                }
            }
        });
    }

    @Test
    public void settingsWithoutTheTimerLineKeepTheRealTimeTimer() throws Exception {
        // Eighteen numbers make six RGB triples, so colours[5] takes the last three: 16, 17, 18.
        // The file has no timer line.
        try (FileWriter out = new FileWriter("settings.txt")) {
            out.write("colors=1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,\n");
        }
        Color[] colors = IsoCubeSim.colors;
        Program.edt(() -> {
            // Set false first, so the assertion below shows that loading a file without the timer
            // line sets it back to true.
            IsoCubeSim.realtimeTimer = false;
            IsoCubeSim.loadSettings();
            assertEquals(new Color(16, 17, 18), IsoCubeSim.colors[5]);
            assertTrue(IsoCubeSim.realtimeTimer);
            assertFalse(((JCheckBoxMenuItem) Program.item("Fewer Timer Updates")).getState());
            // Restores the palette and rewrites settings.txt so later tests and runs load the
            // usual colours.
            IsoCubeSim.colors = colors;
            IsoCubeSim.saveSettings();
        });
    }

    @Test
    public void aResizeRecentresRefitsAndSaves() throws Exception {
        Program.edt(() -> IsoCubeSim.frame.setSize(800, 600));
        // Gives the resize handling time to run before the new layout is read.
        Thread.sleep(500);
        Program.edt(() -> {
            CubeComponent component = IsoCubeSim.component;
            assertEquals(component.getWidth() / 2, IsoCubeSim.xCenter);
            Point2D top = component.screenPoint(1, 0, 0);
            Point2D bottom = component.screenPoint(0, 3, 3);
            // The span from screenPoint(1,0,0) to screenPoint(0,3,3) must be 0.8 of the component
            // height, within one pixel; for a component 500 pixels high that is 400.
            assertEquals(component.getHeight() * 0.8, bottom.getY() - top.getY(), 1);
        });
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream("settings.txt")) {
            saved.load(in);
        }
        assertEquals("800", saved.getProperty("frameWidth"));
        // Puts the frame back to 1000×750 for the other tests, which share this window.
        Program.edt(() -> IsoCubeSim.frame.setSize(1000, 750));
    }
}
