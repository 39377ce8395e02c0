package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Widok jednego zeskanowanego produktu: kod, nazwa, ilość, stawka VAT i jednostka.
 */
public interface TransactionSnapshot {

    String getName();

    String getId();

    INumber getAmount();

    VatRate5 getRate();

    UnitName getMode();
}
