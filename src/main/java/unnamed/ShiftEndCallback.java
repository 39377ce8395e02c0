package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;
import pl.com.galnolix.pcpos7.application.main.Shift;

/**
 * End-of-work logout settings; unlike the plain logout it does not ask again, since the caller
 * already confirmed.
 */
class ShiftEndCallback
implements Shift {

  ShiftEndActionListener parent;

  ShiftEndCallback(ShiftEndActionListener parent) {
    this.parent = parent;
  }

  @Override
  public boolean canCancel() {
    return false;
  }

  @Override
  public PaymentSection createState() {
    return new ShiftEndCallbackState(this);
  }

  @Override
  public boolean confirmLogout() {
    return true;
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
