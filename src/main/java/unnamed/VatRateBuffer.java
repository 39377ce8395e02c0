package unnamed;

/**
 * VAT rates read from the database at login, kept for the session.
 */
public class VatRateBuffer {

    private VatRate5[] rates = new VatRate5[0];

    public void load(VatRate5[] rates) throws VatRateException {
        this.rates = rates;
    }
}
