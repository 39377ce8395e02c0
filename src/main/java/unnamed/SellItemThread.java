/*
 * Sells the command typed on the canteen display as one unit, then shows the new receipt total and
 * the total panel. A failure shows the stack trace in an error dialog instead.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SellItemThread extends Thread {
    final CanteenCommandListener owner;
    SellItemThread(CanteenCommandListener canteenCommandListener) {
        owner = canteenCommandListener;
    }

    @Override
    public void run() {
        String command = owner.display.currentCommand;
        // A trailing "#" is dropped, so "123#" is sold as "123".
        if (command.endsWith("#")) {
            command = command.substring(0, command.length() - 1);
        }
        try {
        owner.display.cashRegister.addItem(command, TNumbersFactory.ONE);
        // The total is shown only after the item was added, so the panel stays hidden if adding
        // fails.
        owner.display.amountLabel.setText(owner.display.cashRegister.getReceiptTotal().toStringFormatted("0.00"));
        owner.display.totalPanel.setVisible(true);
        }
        catch (Exception exception) {
            owner.display.showErrorDialog("Błąd podczas sprzedaży towaru", StringUtils.stackTraceOf(exception));
        }
    }
}
