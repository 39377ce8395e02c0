/*
 * Answers the logout run at shift end. confirm returns true without asking, because
 * ShiftEndActionListener asks its own question before logging out. It grants privileges, requests
 * no drawer opening, report view or print, and shows warnings under a fixed title. Each
 * getPaymentSection call returns a new hidden section with no totals.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

class ShiftEndCallback
implements Shift {

  ShiftEndActionListener parent;

  ShiftEndCallback(ShiftEndActionListener parent) {
    this.parent = parent;
  }

  @Override
  public boolean isDrawerOpening() {
    return false;
  }

  @Override
  public PaymentSection getPaymentSection() {
    return new ShiftEndCallbackState(this);
  }

  @Override
  public boolean confirm() {
    return true;
  }

  @Override
  public boolean isReportViewRequested() {
    return false;
  }

  @Override
  public boolean hasPrivileges() {
    return true;
  }

  @Override
  public boolean isReportPrintRequested() {
    return false;
  }

  @Override
  public void onReportNotPrinted() {}

  @Override
  public void showMessage(String text) {
    ApplicationContext.getMainWindow().showMessage(NonFoodMessages.getInstance().getString(
      "TVESupervisorPosAdmin.Ostrzezenie"), text);
  }

  @Override
  public boolean isFinal() {
    return true;
  }
}
