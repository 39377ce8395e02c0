package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * Logout settings: asks for confirmation, cannot be cancelled once started, and always ends in
 * logout.
 */
class LogoutCallback
implements Shift {

  LogoutActionListener parent;

  LogoutCallback(LogoutActionListener parent) {
    this.parent = parent;
  }

  @Override
  public boolean canCancel() {
    return false;
  }

  @Override
  public PaymentSection createState() {
    return new LogoutCallbackState(this);
  }

  @Override
  public boolean confirmLogout() {
    // Logout proceeds only on an explicit Yes; any other answer keeps the session.
    return ApplicationContext.getMainWindow().askYesNo("",
            NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Czy_chcesz_sie_wylogowac"))
              == YesNoOption.YES;
  }

  @Override
  public boolean isBlocking() {
    return false;
  }

  @Override
  public boolean isClosable() {
    return true;
  }

  @Override
  public boolean isPersistent() {
    return false;
  }

  @Override
  public void onShown() {}

  @Override
  public void showWarning(String text) {
    ApplicationContext.getMainWindow().showMessage(NonFoodMessages.getInstance().getString(
      "TVESupervisorPosAdmin.Ostrzezenie"), text);
  }

  @Override
  public boolean shouldLogout() {
    return true;
  }
}
