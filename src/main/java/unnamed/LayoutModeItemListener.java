package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item state changes of the layout-mode combo to ConfigLeftPanel.onLayoutModeChanged.
 */
class LayoutModeItemListener implements ItemListener {
    final ConfigLeftPanel owner;

    LayoutModeItemListener(ConfigLeftPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.onLayoutModeChanged(e);
    }
}
