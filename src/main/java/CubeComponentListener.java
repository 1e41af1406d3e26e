/*
 * Each resize of the watched component first lets IsoCubeSim update its own layout state, then
 * repaints the puzzle.
 */
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class CubeComponentListener extends ComponentAdapter {
    private CubeComponent component;

    public CubeComponentListener(CubeComponent component) {
        this.component = component;
    }

    @Override
    public void componentResized(ComponentEvent event) {
        IsoCubeSim.resized();
        component.repaint();
    }
}
