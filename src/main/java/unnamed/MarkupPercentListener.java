package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Item percent markup status button of the receipt header: a click clears the value set for the
 * next item, which hides the button again, as the receipt discount status buttons clear theirs.
 */
class MarkupPercentListener implements ActionListener {

    final GastroReceiptPanel context;

    MarkupPercentListener(GastroReceiptPanel context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        context.amountField.setSecondaryPrice(TNumbersFactory.ZERO);
        context.fiscalPanel.reload();
        context.refreshView();
    }
}
