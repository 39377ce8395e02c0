package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the image store to the group chosen in the combo box and lists that group's images.
 */
class GroupSelectionListener2 implements ItemListener {
    final ImageManagerPanel panel;

    GroupSelectionListener2(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        // The combo sends a deselect and a select event; only the newly selected group is used.
        if (e.getStateChange() == ItemEvent.SELECTED && panel.imageSource != null) {
            panel.imageSource.setGroup(e.getItem().toString());
            panel.refreshList((String) null);
            panel.clearPreview();
        }
    }
}
