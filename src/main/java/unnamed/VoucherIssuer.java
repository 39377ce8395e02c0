/*
 * Worker that issues one voucher through the loyalty service and closes the progress dialog when
 * it finishes. It reads the award data for the selected voucher from the panel's bonus map. It
 * builds a coupon request with the voucher type and the optional code and asks the service to
 * print it. Failures are shown to the user and logged.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class VoucherIssuer implements Runnable {
  /**
   * Null when verification codes are off, since the action then prints with no code.
   */
  final Integer code;
  
  final ProgressDialog progressDialog;
  
  final VoucherPrintAction voucherAction;
  
  VoucherIssuer(VoucherPrintAction voucherAction, Integer code, ProgressDialog progressDialog) {
    this.voucherAction = voucherAction;
    this.code = code;
    this.progressDialog = progressDialog;
  }
  
  @Override
public void run() {
    try {
      ProfitCardLoyalty2 profitCardLoyalty2 = this.voucherAction.profitCardPanel.loyaltyContext.getLog();
      // A missing service is turned into a RuleException2 so that it follows the same show-and-log
      // path as rule failures.
      if (profitCardLoyalty2 == null)
        throw new RuleException2("Serwis lojalnościowy ProfitCard nie jest aktywny"); 
      // The bonus map entry at the voucher index must be a JsonObject holding the award id,
      // symbol, utn and coupon value fields.
      JsonObject jsonObject = (JsonObject) this.voucherAction.profitCardPanel.bonusMap.get(this.voucherAction.voucherIndex);
      // A quantity of 1 is passed, so each run issues a single coupon.
      profitCardLoyalty2.printCoupon(new AwardCallback(jsonObject
            .getInt("award_id"), 1, jsonObject
            .getString("award_symbol"), jsonObject
            .getString("utn"), this.voucherAction.voucherType, 
            TNumbersFactory.createNumber(jsonObject
              .getDouble("award_coupon_value")), this.code));
      this.voucherAction.profitCardPanel.setModal(true);
    } catch (RuleException2 ruleException2) {
      this.voucherAction.profitCardPanel.buttonFactory.showMessage("Wydawanie bonu", ruleException2.getMessage());
      this.voucherAction.profitCardPanel.logger.log(Level.SEVERE, ruleException2.getMessage(), ruleException2);
    } catch (Exception exception) {
      this.voucherAction.profitCardPanel.buttonFactory.showMessage("Wydawanie bonu", "Niespodziewany błąd podczas wydawania bonu");
      this.voucherAction.profitCardPanel.logger.log(Level.SEVERE, exception.getMessage(), exception);
    } finally {
      // stopReport runs in finally so the blocking progress dialog is released on success and on
      // every failure path.
      this.progressDialog.stopReport();
    } 
  }
}
