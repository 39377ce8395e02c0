package unnamed;

import java.awt.image.BufferedImage;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the selected image in the preview and enables the buttons that act on a selection; with
 * nothing selected the preview is cleared and those buttons are disabled.
 */
class ImageSelectionListener3 implements ListSelectionListener {
    final ImageManagerPanel panel;

    ImageSelectionListener3(ImageManagerPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        String name = (String) panel.imageList.getSelectedValue();
        boolean selected = name != null;
        if (selected && panel.imageSource != null) {
            // Strict mode: a name missing from the store shows no image instead of the default one.
            Object image = panel.imageSource.get(name, true);
            panel.setPreviewImage(image instanceof BufferedImage ? (BufferedImage) image : null);
            panel.setPreviewName(name);
        } else {
            panel.clearPreview();
        }
        // In read-only mode OK stays enabled as a close button and is left alone.
        if (!panel.readOnly && panel.okButton != null) {
            panel.okButton.setEnabled(selected);
        }
        if (panel.removeButton != null) {
            panel.removeButton.setEnabled(selected && panel.editable);
        }
        if (panel.showGroups && panel.changeNameButton != null) {
            panel.changeNameButton.setEnabled(selected && panel.editable);
        }
    }
}
