/*
 * Number-entry callback that checks the entered verification code and passes it on to voucher
 * printing. Text longer than six characters is rejected with an error message. Shorter text is
 * converted to an int, and a result of -1 is reported as a parse error.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class VerificationCodeListener implements NumberAcceptCallback {
  final VerificationCodeRequest request;
  
  VerificationCodeListener(VerificationCodeRequest request) {
    this.request = request;
  }
  
  @Override
public void onNumberAccept(INumber number, String text) {
    // The raw text is measured rather than the number, so any characters typed count toward the
    // six.
    if (text.length() > 6) {
      this.request.voucherAction.profitCardPanel.buttonFactory.showMessage("Błąd", "Kod jest zbyt długi. Dozwolone maksymalnie 6 cyfr.");
    } else {
      int code = StringUtils.toInt(text, -1);
      if (code == -1) {
        this.request.voucherAction.profitCardPanel.buttonFactory.showMessage("Błąd", "Błąd podczas parsowania kodu. Kod musi być liczbą.");
      } else {
        // Only a code that passed both checks reaches printing, boxed as an Integer.
        this.request.voucherAction.printVoucher( Integer.valueOf(code));
      } 
    } 
  }
}
