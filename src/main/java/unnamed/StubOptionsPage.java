/*
 * Payment section that reports itself invisible and disabled and returns a new empty totals array
 * on each call; it holds the StubOptions that created it.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class StubOptionsPage implements PaymentSection {

    final StubOptions owner;

    StubOptionsPage(StubOptions owner) {
        this.owner = owner;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public SaleTotals[] getTotals() {
        return new SaleTotals[0];
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
