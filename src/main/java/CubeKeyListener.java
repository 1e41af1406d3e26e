/*
 * Key presses over the puzzle change the shared flags in IsoCubeSim, swap which faces are shown,
 * or restart the puzzle, and every press ends with a repaint. Shift and Ctrl are tracked as held
 * states, set on press and cleared only on release, so mouse code can read them during a drag. The
 * three option keys go through toggle, which also updates the matching check in the Options menu
 * so the menu and the flag never disagree.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;

public class CubeKeyListener extends KeyAdapter {
    private CubeComponent component;

    public CubeKeyListener(CubeComponent component) {
        this.component = component;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.VK_SHIFT: IsoCubeSim.shift = true; break;
            case KeyEvent.VK_CONTROL: IsoCubeSim.ctrl = true; break;
            // The numbers 6, 4 and 8 are positions in the Options menu, so they must follow that
            // menu's order.
            case KeyEvent.VK_CAPS_LOCK: IsoCubeSim.multislice = toggle(6, IsoCubeSim.multislice); break;
            case KeyEvent.VK_G: IsoCubeSim.guideLines = toggle(4, IsoCubeSim.guideLines); break;
            case KeyEvent.VK_1:
                IsoCubeSim.viewFOnly = toggle(8, IsoCubeSim.viewFOnly);
                // Showing only F changes the width and height the scale is fitted to.
                component.fixZoom();
                break;
            // the opposite face at the right, top or front place, and back again
            case KeyEvent.VK_X: component.view[2] = 5 - component.view[2]; break;
            // 5 - f pairs faces 0 and 5, 1 and 4, 2 and 3, which share NORMAL_AXIS and differ only
            // in FAR.
            case KeyEvent.VK_Y: component.view[1] = 5 - component.view[1]; break;
            case KeyEvent.VK_Z: component.view[0] = 5 - component.view[0]; break;
            case KeyEvent.VK_SPACE: IsoCubeSim.changeSize(IsoCubeSim.originalX, IsoCubeSim.originalY, IsoCubeSim.originalZ); break;
            case KeyEvent.VK_ESCAPE:
                // Cleared before resetting, so later drags do not start the timers;
                // CubeMouseListener starts them only while startOK is set.
                IsoCubeSim.startOK = false;
                IsoCubeSim.resetCube(false);
                break;
            default: break;
        }
        component.repaint();
    }

    @Override
    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_SHIFT) IsoCubeSim.shift = false;
        if (event.getKeyCode() == KeyEvent.VK_CONTROL) IsoCubeSim.ctrl = false;
    }

    // Flips an option and keeps its check in the Options menu in step.
    private boolean toggle(int item, boolean value) {
        ((JCheckBoxMenuItem) IsoCubeSim.frame.getJMenuBar().getMenu(1).getItem(item)).setState(!value);
        return !value;
    }
}
