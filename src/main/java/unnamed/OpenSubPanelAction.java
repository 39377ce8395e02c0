package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens in the editor the sub-panel that this key is assigned to.
 */
class OpenSubPanelAction implements ActionListener {
    final CardPanelButton2 view;

    OpenSubPanelAction(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.page.selectPanelByName(view.item.getTitle());
    }
}
