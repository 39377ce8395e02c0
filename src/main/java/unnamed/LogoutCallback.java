/*
 * Answers the main window's logout process. confirm asks the operator a yes/no question; the
 * callback also grants privileges, requests no drawer opening, report view or print, and shows
 * warnings under a fixed warning title. Each getPaymentSection call returns a new section that
 * holds no totals and is hidden.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

class LogoutCallback
implements Shift {

  LogoutActionListener parent;

  LogoutCallback(LogoutActionListener parent) {
    this.parent = parent;
  }

  @Override
  public boolean isDrawerOpening() {
    return false;
  }

  @Override
  public PaymentSection getPaymentSection() {
    return new LogoutCallbackState(this);
  }

  @Override
  public boolean confirm() {
    // Only an explicit YES answer confirms; every other answer returns false and the logout is
    // declined.
    return ApplicationContext.getMainWindow().askQuestion("",
            NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Czy_chcesz_sie_wylogowac"))
              == YesNoOption.YES;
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
