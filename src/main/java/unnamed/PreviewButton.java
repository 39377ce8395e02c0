package unnamed;

import javax.swing.JButton;

/**
 * The disabled button of the card editor that shows the card text with sample values
 * (see CardEditorPanel.refreshPreview). It keeps the editor that owns it.
 */
class PreviewButton extends JButton {

    final CardEditorPanel owner;

    PreviewButton(CardEditorPanel owner) {
        this.owner = owner;
    }
}
