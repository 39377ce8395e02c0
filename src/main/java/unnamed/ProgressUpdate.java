/*
 * Carries a progress value and label for the panel's bar; run sets both and repaints the bar at
 * once on the event thread, where updateProgress posts it.
 */
package unnamed;

import java.awt.Rectangle;

class ProgressUpdate implements Runnable {

    final int value;
    final String text;
    final ImageManagerPanel panel;

    ProgressUpdate(ImageManagerPanel panel, int value, String text) {
        this.panel = panel;
        this.value = value;
        this.text = text;
    }

    @Override
    public void run() {
        panel.progressBar.setValue(value);
        panel.progressBar.setString(text);        
        Rectangle r = panel.progressBar.getBounds();        
        // paintImmediately takes coordinates in the bar's own space, so the bounds are moved to
        // its origin.
        r.x=0;
        r.y = 0;        
        panel.progressBar.paintImmediately(r);
        
    }
}
