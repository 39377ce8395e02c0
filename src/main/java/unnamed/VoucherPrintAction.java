/*
 * Button action that prints a loyalty voucher, first asking for a verification code when the panel
 * requires one. Code entry runs on its own thread, and its listener calls printVoucher with the
 * accepted code. Printing starts the issuing worker and shows a progress dialog until the worker
 * stops it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VoucherPrintAction implements ActionListener {
  /**
   * Index used to look up the award data in the panel's bonus map.
   */
  final int voucherIndex;
  
  final String voucherType;
  
  final ProfitCardPanel2 profitCardPanel;
  
  VoucherPrintAction(ProfitCardPanel2 profitCardPanel, int voucherIndex, String voucherType) {
    this.profitCardPanel = profitCardPanel;
    this.voucherIndex = voucherIndex;
    this.voucherType = voucherType;
  }
  
  @Override
public void actionPerformed(ActionEvent event) {
    if (this.profitCardPanel.authCodeEnabled) {
      askVerificationCode();
    } else {
      printVoucher(null);
    } 
  }
  
  /**
   * The prompt opens on a new thread rather than on the caller's thread.
   */
  public void askVerificationCode() {
    (new Thread(new VerificationCodeRequest(this))).start();
  }
  
  public void printVoucher(Integer code) {
    // The dialog is prepared before the worker thread starts. startReport then blocks until the
    // worker closes it.
    ProgressDialog progressDialog = new ProgressDialog(null, "Drukowanie", "", "");
    progressDialog.setMessage("Trwa drukowanie bonu...");
    progressDialog.setBusy(true);
    // Progress is fixed at 90 percent while busy mode shows that the wait has no measured end.
    progressDialog.reportProgress(ProgressUnit.PERCENT, 90, "");
    (new Thread(new VoucherIssuer(this, code, progressDialog))).start();
    progressDialog.startReport();
  }
}
