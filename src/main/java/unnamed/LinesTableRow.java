/*
 * Mutable record for one line of LinesTableModel; the model writes its fields directly and reads
 * them through its accessors. The constructor gives every number field a zero, the unit a fresh
 * identifier, the position -1, and no product and no sub-lines, so a row already reads defined
 * numbers before addLine fills it.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LinesTableRow {
    /**
     * Towar.
     */
    ItemInfo product;

    /**
     * Cena.
     */
    INumber price;

    INumber cost;

    /**
     * Wartość.
     */
    INumber value;

    /**
     * Rabat.
     */
    INumber discount;

    /**
     * Pozostało.
     */
    INumber remaining;

    /**
     * Identyfikator miary.
     */
    Value2 unit;

    /**
     * Pozycja.
     */
    Integer position;

    /**
     * Numer indeksu.
     */
    int index;

    /**
     * Czy wyróżnione.
     */
    boolean flagged;

    /**
     * Stan.
     */
    INumber stock;

    /**
     * Ilość w dodatkowej jednostce.
     */
    INumber secondaryAmount;

    /**
     * Ilość otwarcia.
     */
    INumber openingAmount;

    Value2[] subLines;

    INumber additional;

    /**
     * Czy wydrukowane.
     */
    boolean printed;

    final LinesTableModel owner;

    LinesTableRow(LinesTableModel owner) {
        this.owner = owner;
        product = null;
        price = TNumbersFactory.ZERO;
        cost = TNumbersFactory.ZERO;
        value = TNumbersFactory.ZERO;
        discount = TNumbersFactory.ZERO;
        remaining = TNumbersFactory.ZERO;

        unit = DataUtils.newIdentifier();
        position = -1;
        index = 0;
        flagged = false;

        stock = TNumbersFactory.ZERO;
        secondaryAmount = TNumbersFactory.ZERO;
        openingAmount = TNumbersFactory.ZERO;

        subLines = null;

        additional = TNumbersFactory.ZERO;

        // A row counts as printed unless addItem says otherwise, which decides what isModified
        // returns and whether the opening amount is kept.
        printed = true;
    }
}
