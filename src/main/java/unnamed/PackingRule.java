package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Opisuje zasadę składowania towarów
 */
public class PackingRule {
    /**
     * Defaults: pallet mode, zero quantity and an empty name, so getters never return null before
     * a setter is called.
     */
    private PackingMode mode = PackingMode.sktPalety;
    private INumber quantity = TNumbersFactory.ZERO;
    private String name = "";

    public PackingMode getMode() {
        return mode;
    }

    public void setMode(PackingMode mode) {
        this.mode = mode;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public void setQuantity(INumber quantity) {
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
}
