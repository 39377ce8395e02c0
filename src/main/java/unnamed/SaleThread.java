/*
 * Sells one item from a command ending in '#' and settles the receipt at once. It adds the code
 * with quantity one, shows the total, pays, then hides the totals bar and resets the product
 * panel. Any exception cancels the receipt and opens an error dialog.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SaleThread extends Thread
{

  final CanteenCommandListener handler;

  SaleThread(CanteenCommandListener handler) {
    super();
    this.handler = handler;
  }

  @Override
  public void run() {
    try {

      // The trailing '#' is cut off, so "1234#" sells code "1234".
      handler.display.cashRegister.addItem(handler.display.currentCommand.substring(0, handler.display.currentCommand.length() - 1), TNumbersFactory.ONE);

      //Wyświetlenie
      handler.display.amountLabel.setText(handler.display.cashRegister.getReceiptTotal().toStringFormatted("0.00"));

      //Rozrachunek
      handler.display.cashRegister.payReceipt();

      //Reset panelu
      handler.display.totalPanel.setVisible(false);
      handler.display.canteenView.clear();
      handler.display.amountLabel.setText("0.00");

    } catch (Exception ex) {
      handler.display.cashRegister.cancelReceipt();

      handler.display.showErrorDialog("Błąd podczas sprzedaży", StringUtils.formatException(ex));

    }
  }

}
