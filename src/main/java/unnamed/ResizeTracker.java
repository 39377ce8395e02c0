package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ResizeTracker implements ComponentListener {
    final TveChooseListPanel owner;
    
    ResizeTracker(TveChooseListPanel panel) {
        owner = panel;
    }

    @Override
    public void componentShown(ComponentEvent event) {
    }

    // The first resize comes from the initial layout; only later ones count as the user's.
    @Override
    public void componentResized(ComponentEvent event) {
        if (owner.resizeState == -1) {
            owner.resizeState = 0;
        } else if (owner.resizeState == 0) {
            owner.resizeState = 1;
        }
    }

    @Override
    public void componentMoved(ComponentEvent event) {
    }

    @Override
    public void componentHidden(ComponentEvent event) {
    }
}
