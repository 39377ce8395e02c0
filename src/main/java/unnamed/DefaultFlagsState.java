/*
 * Payment section that is never visible or enabled. Each call to getTotals returns a new empty
 * array.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.PaymentSection;

class DefaultFlagsState implements PaymentSection {
    
    final DefaultFlagsProvider owner;

    DefaultFlagsState(DefaultFlagsProvider owner) {
        this.owner = owner;
    }

    @Override
    public boolean isVisible() { return false; }

    @Override
    public SaleTotals[] getTotals() { return new SaleTotals[0]; }

    @Override
    public boolean isEnabled() { return false; }
    
}
