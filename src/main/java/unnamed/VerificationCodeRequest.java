/*
 * Runnable that opens the number-entry dialog for a verification code of up to six digits. Its
 * callback sends the accepted code to voucher printing.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VerificationCodeRequest implements Runnable {
  final VoucherPrintAction voucherAction;
  
  VerificationCodeRequest(VoucherPrintAction voucherAction) {
    this.voucherAction = voucherAction;
  }
  
  @Override
public void run() {
    // The listener keeps this request so it can reach the voucher action and its panel.
    NumberAcceptCallback numberAcceptCallback = new VerificationCodeListener(this);
    // The prompt starts from zero, with bounds 0 and 6 that match the listener's six-character
    // check.
    ApplicationContext.getInstance().getNumberInput(this.voucherAction.profitCardPanel.buttonFactory, "Podaj kod weryfikacyjny", "Kod: ", TNumbersFactory.ZERO, numberAcceptCallback, 0, 6, true, false, false, true, true);
  }
}
