package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Records which menu label was picked and ends the wait with OK.
 */
class MenuItemListener implements ActionListener {

    final CardPaymentPanel owner;

    MenuItemListener(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        // The action command is the label text set in createMenuButtons.
        owner.selectedCommand = arg0.getActionCommand();
        owner.status = DialogAnswer.OK;
    }
}
