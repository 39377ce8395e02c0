package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Item value key of the receipt screen: asks for the value of the next item sold; the value is
 * kept by the product search and shown on the receipt header's value status button
 * (ValueActionListener clears it again).
 */
class ItemValueAction implements ActionListener {

    final GastroReceiptPanel context;

    ItemValueAction(GastroReceiptPanel context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        INumber value = ApplicationContext.getInstance().getNumberInput(context.dialogs, "",
                NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Wartosc"), TNumbersFactory.ZERO, null, 2, 8,
                false, false, false, true, true);
        if (value == null) {
            return;
        }
        context.amountField.setSecondaryQuantity(value);
        context.fiscalPanel.reload();
        context.refreshView();
    }
}
