package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Item price key of the receipt screen: asks for the price of the next item sold; the price is
 * kept by the product search and shown on the receipt header's price status button
 * (PriceActionListener3 clears it again).
 */
class ItemPriceAction implements ActionListener {

    final GastroReceiptPanel context;

    ItemPriceAction(GastroReceiptPanel context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        INumber price = ApplicationContext.getInstance().getNumberInput(context.dialogs, "",
                NonFoodMessages.getInstance().getString("TVEReceiptItemValue.Cena"), TNumbersFactory.ZERO, null, 2, 8,
                false, false, false, true, true);
        if (price == null) {
            return;
        }
        context.amountField.setAltQuantity(price);
        context.fiscalPanel.reload();
        context.refreshView();
    }
}
