/*
 * Number-entry callback that prints the entered number of labels through the amount field, within
 * an optional upper limit.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class LabelCountListener implements NumberAcceptCallback {
  /**
   * A value of 0 means no limit.
   */
  final int maxLabels;
  
  final GastroReceiptPanel panel;
  
  LabelCountListener(GastroReceiptPanel panel, int maxLabels) {
    this.panel = panel;
    this.maxLabels = maxLabels;
  }
  
  @Override
public void onNumberAccept(INumber number, String text) {
    // An entry of zero is ignored: nothing is printed and no message is shown.
    if (number.isZero())
      return; 
    // With a limit of 10, an entry of 12 shows an error naming 10 as the maximum and prints
    // nothing.
    if (this.maxLabels != 0 && number.asInt() > this.maxLabels) {
      this.panel.dialogs.showError(NonFoodMessages.getInstance().getString("TVEReceipt.Podano_zbyt_duza_ilosc_etykiet_do_wydruku"), NonFoodMessages.getInstance().getString("TVEReceipt.Podano_zbyt_duza_ilosc_etykiet_do_wydruku_maksymalna_dozwolona_ilosc_etykiet_do_wydruku_to") + this.maxLabels + ".");
    } else {
      this.panel.amountField.printLabel(number.asInt());
    } 
  }
}
