/*
 * Keeps the image tab pane sized to its host container; only resize events are handled.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ResizeListener2 implements ComponentListener {

	final ImageShortcutPanel panel;

	ResizeListener2(ImageShortcutPanel panel) {
		this.panel = panel;
	}

    @Override
    public void componentHidden(ComponentEvent componentEvent) {
    }

    @Override
    public void componentMoved(ComponentEvent componentEvent) {
    }

	@Override
	public void componentResized(ComponentEvent componentEvent) {
        // The tabs take the container size less 10 pixels of width and 100 of height, so a 640 by
        // 600 container gives 630 by 500.
        int width = (int) (panel.dialogHost.getContainer().getSize().getWidth() - 10.0);
        int height = (int) (panel.dialogHost.getContainer().getSize().getHeight() - 100.0);
        Dimension dimension = new Dimension(width, height);
        panel.tabs.setPreferredSize(dimension);
        // revalidate makes the layout apply the new preferred size.
        panel.tabs.revalidate();
	}

    @Override
    public void componentShown(ComponentEvent componentEvent) {
    }

}
