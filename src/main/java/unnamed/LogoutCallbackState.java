/*
 * Supplies a payment section with no totals that is neither enabled nor visible, created once per
 * LogoutCallback.getPaymentSection call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class LogoutCallbackState
implements PaymentSection {

  LogoutCallback parent;

  LogoutCallbackState(LogoutCallback parent) {
    this.parent = parent;
  }

  @Override
  public SaleTotals[] getTotals() {
    return new SaleTotals[0];
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public boolean isVisible() {
    return false;
  }
}
