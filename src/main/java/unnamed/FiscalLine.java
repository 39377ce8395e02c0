package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A line starts inactive with zero amounts, quantity 1 and its own Ledger, which is bound to the
 * same printer context as the line.
 */
public class FiscalLine implements Receipt15 {

    private final Cashier owner;

    /**
     * Tytuł linii
     */
    final String title;

    /**
     * Podtytuł linii
     */
    final String subtitle;
    /**
     * Indeks linii
     */
    final int index;

    /**
     * Czy linia jest włączona
     */
    boolean active;

    protected INumber amount;

    protected INumber refundAmount;

    protected int quantity;

    protected Ledger ledger;

    final FiscalPrinterElzabStx context;

    /**
     * Konstruktor linii.
     *
     * @param context Obiekt drukarki
     * @param owner Kasjer
     * @param title Tytuł linii
     * @param subtitle Podtytuł linii
     * @param index Indeks linii
     */
    protected FiscalLine(
            FiscalPrinterElzabStx context,
            Cashier owner,
            String title,
            String subtitle,
            int index) {
        this.context = context;
        this.active = false;
        this.amount = TNumbersFactory.ZERO;
        this.refundAmount = TNumbersFactory.ZERO;
        this.quantity = 1;
        // The ledger is built from the context field, so the context has to be assigned first. If
        // these two lines swap, the ledger receives null.
        this.ledger = new Ledger(this.context);
        this.owner = owner;
        this.title = title;
        this.subtitle = subtitle;
        this.index = index;
    }

    /**
     * Zwraca indeks linii
     *
     * @return Indeks linii
     */
    protected int getIndex() {
        return this.index;
    }
}
