package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the image manager of the panel editor; the manager's limit is the editor's maximum image
 * size.
 */
class ImagesAction implements ActionListener {
    final CardPanelsManager owner;

    ImagesAction(CardPanelsManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.browseImage(owner.panelLimit);
    }
}
