package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the image source combo's item events to the panel.
 */
class ImageSourceListener implements ItemListener {
    final ButtonConfigPanel panel;

    ImageSourceListener(ButtonConfigPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        panel.onImageSourceChanged(e);
    }

}
