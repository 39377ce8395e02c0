/*
 * Supplies a payment section with no totals that is neither enabled nor visible, created once per
 * ShiftEndCallback.getPaymentSection call.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class ShiftEndCallbackState
implements PaymentSection {

  ShiftEndCallback parent;

  ShiftEndCallbackState(ShiftEndCallback parent) {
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
