/*
 * Menu actions are dispatched on their action command text, so each case string must equal a menu
 * item's text exactly. Check items copy their new state into IsoCubeSim flags, and some are saved
 * to settings at once. Other items open dialogs or file actions or pick a scramble kind. A name
 * matching no case and no scramble only repaints, as every action ends with a repaint.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

public class MenuListener implements ActionListener {
    // The Scrambles menu in the order of IsoCubeSim.NORMAL_SCRAMBLE to EVERYTHING_RELAY_SCRAMBLE.
    private static final List<String> SCRAMBLES = Arrays.asList("Normal Scramble", "Half Turn Scramble",
            "Edges Only Scramble", "Centers Only Scramble", "Relay", "Everything Relay");
    /**
     * Text of the Controls dialog; MenuTest checks that it names each key and mouse control
     * handled in CubeKeyListener and CubeMouseListener.
     */
    private static final String CONTROLS = "Mouse:\n"
            + "  Press on a sticker and release elsewhere: turn its layer that way\n"
            + "  Shift + drag: half turn (Ctrl with Swap Shift and Ctrl)\n"
            + "  Ctrl + drag: turn the whole puzzle (Shift with Swap Shift and Ctrl)\n"
            + "  Right click: zoom in on the point\n"
            + "  Middle click: zoom back out\n"
            + "Keys:\n"
            + "  Space: new scramble\n"
            + "  Escape: back to solved\n"
            + "  Caps Lock: multislice, the layer and every layer up to the nearer face\n"
            + "  g: center guide\n"
            + "  1: view F only\n"
            + "  x, y, z: show the opposite face at the right, top, front (again: back)";

    private CubeComponent component;

    public MenuListener(CubeComponent component) {
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String name = event.getActionCommand();
        // For a check item the state read here is already the one after the click; any other
        // source gives false.
        boolean checked = event.getSource() instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) event.getSource()).getState();
        switch (name) {
            case "Save Solve": IsoCubeSim.saveSolve(true); break;
            case "Load Solve": IsoCubeSim.loadSolve(true); break;
            case "Exit": System.exit(0); break;
            case "Change Cube Size": changeSize(); break;
            case "Thick Lines": IsoCubeSim.thickLines = checked; break;
            case "No Lines": IsoCubeSim.noLines = checked; break;
            case "Center Guide (g)": IsoCubeSim.guideLines = checked; break;
            case "Multislice (Caps Lock)": IsoCubeSim.multislice = checked; break;
            case "View F Only (1)":
                IsoCubeSim.viewFOnly = checked;
                component.fixZoom();
                break;
            case "Swap Shift and Ctrl": IsoCubeSim.swapShiftCtrl = checked; IsoCubeSim.saveSettings(); break;
            // This option is inverted: checking it turns realtime timing off.
            case "Fewer Timer Updates": IsoCubeSim.realtimeTimer = !checked; IsoCubeSim.saveSettings(); break;
            case "Supercube": IsoCubeSim.supercube = checked; IsoCubeSim.saveSettings(); break;
            case "Supercube Arrow Stickers": IsoCubeSim.arrowStickers = checked; IsoCubeSim.saveSettings(); break;
            case "Controls": JOptionPane.showMessageDialog(IsoCubeSim.frame, CONTROLS, "Controls", JOptionPane.PLAIN_MESSAGE); break;
            case "About": JOptionPane.showMessageDialog(IsoCubeSim.frame, "IsoCubeSim v3.0\nAn x by y by z twisty puzzle in isometric view, with a solve timer.", "About", JOptionPane.PLAIN_MESSAGE); break;
            default:
                if (SCRAMBLES.contains(name)) {
                    // The code is the item's list index plus NORMAL_SCRAMBLE, so SCRAMBLES must
                    // keep the order of those constants. Example: "Relay" has index 4 and becomes
                    // NORMAL_SCRAMBLE + 4.
                    IsoCubeSim.scramble = SCRAMBLES.indexOf(name) + IsoCubeSim.NORMAL_SCRAMBLE;
                    // The new kind takes effect at once on a fresh puzzle of the original size.
                    IsoCubeSim.changeSize(IsoCubeSim.originalX, IsoCubeSim.originalY, IsoCubeSim.originalZ);
                }
                break;
        }
        component.repaint();
    }

    // Asks for XxYxZ, or for N with Cubical Puzzle checked.
    private void changeSize() {
        // Item 1 of menu 1 is read as the Cubical Puzzle check; MenuTest toggles it by that name
        // before asking for N.
        boolean cubical = ((JCheckBoxMenuItem) IsoCubeSim.frame.getJMenuBar().getMenu(1).getItem(1)).getState();
        String text = JOptionPane.showInputDialog(IsoCubeSim.frame, cubical ? "Size N (for an NxNxN puzzle):" : "Size XxYxZ (for example 3x3x5):");
        // The dialog returns null when cancelled, and the size stays as it is.
        if (text == null) return;
        // A cubical answer is expanded first, so "5" becomes "5x5x5". The split is on lowercase x
        // only.
        String[] parts = (cubical ? text + "x" + text + "x" + text : text).split("x");
        try {
            // A part count other than three is thrown as a number error, so one message covers
            // both cases and quotes the text as typed.
            if (parts.length != 3) throw new NumberFormatException(text);
            IsoCubeSim.changeSize(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(IsoCubeSim.frame, "\"" + text + "\" is not a size.");
        }
    }
}
