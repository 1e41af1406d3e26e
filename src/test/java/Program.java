/*
 * Every call that touches Swing goes through edt, which blocks on invokeAndWait, so a test sees
 * the effects once the call returns. Items that open a modal dialog are clicked with invokeLater
 * instead, because the click only returns once the dialog closes. The caller then polls for the
 * dialog from its own thread and answers it through message or ok. started is shared by all tests,
 * so main runs once per JVM.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

// Starts the program once and drives it as a user does: events to the component and the frame,
// menu items by doClick, dialogs answered.
public class Program {
    private static boolean started = false;

    public static synchronized void start() throws Exception {
        if (!started) {
            // Deleted before main, so the first run starts from default settings and tests read
            // back only what they wrote.
            new File("settings.txt").delete();
            IsoCubeSim.main(new String[0]);
            started = true;
        }
        // Waits until queued startup events have run, whether or not this call started the
        // program.
        edt(() -> { });
    }

    public static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    public static void key(int code, boolean down) throws Exception {
        // Sent to the frame with CHAR_UNDEFINED, so only press and release events arrive.
        edt(() -> IsoCubeSim.frame.dispatchEvent(new KeyEvent(IsoCubeSim.frame,
                down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    public static void key(int code) throws Exception {
        key(code, true);
        key(code, false);
    }

    public static void mouse(int id, int button, Point2D p) throws Exception {
        // Coordinates are truncated to whole pixels, with a click count of 1 and no popup trigger.
        edt(() -> IsoCubeSim.component.dispatchEvent(new MouseEvent(IsoCubeSim.component, id, 0, 0,
                (int) p.getX(), (int) p.getY(), 1, false, button)));
    }

    // Presses on the grid point (r1, c1) of the face at a place and releases at (r2, c2).
    public static void drag(int place, double r1, double c1, double r2, double c2) throws Exception {
        // screenPoint uses the current zoom, so the press lands where the sticker is painted.
        mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, IsoCubeSim.component.screenPoint(place, r1, c1));
        mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, IsoCubeSim.component.screenPoint(place, r2, c2));
    }

    public static JMenuItem item(String text) {
        for (MenuElement menu : IsoCubeSim.frame.getJMenuBar().getSubElements()) {
            // Element 0 of each menu is its popup, so only items one level deep are searched; a
            // missing text fails with an AssertionError naming it.
            for (MenuElement item : menu.getSubElements()[0].getSubElements()) {
                if (((JMenuItem) item).getText().equals(text)) return (JMenuItem) item;
            }
        }
        throw new AssertionError(text);
    }

    public static void click(String text) throws Exception {
        edt(() -> item(text).doClick());
    }

    // Clicks an item that opens a dialog, and returns the dialog.
    public static JDialog open(String text) throws Exception {
        SwingUtilities.invokeLater(() -> item(text).doClick());
        return dialog();
    }

    public static JDialog dialog() throws Exception {
        // Polls for up to about 10 seconds and returns the first showing JDialog, so only one
        // dialog should be open at a time.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) return (JDialog) window;
            }
        }
        throw new AssertionError("no dialog");
    }

    public static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            // Depth-first, so the first match in component order wins.
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) return found;
        }
        return null;
    }

    // Reads the message of an open message dialog and closes it.
    public static String message() throws Exception {
        JDialog dialog = dialog();
        JOptionPane pane = find(dialog, JOptionPane.class);
        // Setting the pane's value closes the dialog that JOptionPane made.
        edt(() -> pane.setValue(JOptionPane.OK_OPTION));
        return pane.getMessage().toString();
    }

    public static void ok(JDialog dialog) throws Exception {
        // Clicks the first button found depth-first, then waits until the dialog is hidden and
        // queued events have run.
        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class).doClick());
        while (dialog.isShowing()) {
            Thread.sleep(50);
        }
        edt(() -> { });
    }
}
