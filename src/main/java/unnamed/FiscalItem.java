package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pozycja transakcji obsługiwana przez {@link PosnetComboFiscalPrinter}.
 */
public class FiscalItem implements Receipt15 {

    /**
     * Drukarka, do której należy pozycja.
     */
    final PosnetComboFiscalPrinter printer;

    /**
     * Nazwa pozycji.
     */
    protected final String name;

    /**
     * Identyfikator pozycji.
     */
    protected final int id;
    /**
     * Czy pozycja jest włączona.
     */
    protected boolean enabled;

    protected INumber quantity;

    protected INumber value;

    protected INumber discount;

    /**
     * Pierwszy {@link unnamed.Ledger} pozycji, początkowo wyłączony.
     */
    protected Ledger valueLine;
    /**
     * Drugi {@link unnamed.Ledger} pozycji, początkowo wyłączony.
     */
    protected Ledger totalLine;

    /**
     * Konstruktor pozycji o nazwie i identyfikatorze.
     *
     * @param printer drukarka, do której należy pozycja
     * @param name nazwa pozycji (kopiowana)
     * @param id identyfikator pozycji
     */
    protected FiscalItem(final PosnetComboFiscalPrinter printer, final String name, final int id) {
        this.printer = printer;
      	// A new item starts disabled with zero quantity, value and discount.
      	this.enabled = false;
        this.quantity = TNumbersFactory.ZERO;
        this.value = TNumbersFactory.ZERO;
        this.discount = TNumbersFactory.ZERO;
        // Both ledgers are created for this item's printer and are switched off at the end of the
        // constructor, so callers must enable them explicitly.
        this.valueLine = new Ledger(this.printer);
        this.totalLine = new Ledger(this.printer);
        // Copies the name, so a null name fails here with a NullPointerException.
        this.name = new String(name);
        this.id = id;
        this.valueLine.setEnabled(false);
        this.totalLine.setEnabled(false);
    }

}
