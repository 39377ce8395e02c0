package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A click on a panel key hands the key's mode and action text to the panel manager.
 */
class ButtonClickListener implements ActionListener {
    final CardPanelButton2 view;

    ButtonClickListener(CardPanelButton2 view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.owner.handleAction(view.item.getPanelMode(), view.item.getTitle());
    }
}
