package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**Służy do akumulacji wartości zawartych w wybranych polach(quantity)*/
public class ReceiptAccumulator {

    ArrayList items = new ArrayList();
    private ReceiptTotals2 totals = null;
    private INumber base = TNumbersFactory.ZERO;

    /**
     * totals is created after base is set and starts at zero until recalculate is called.
     */
    public ReceiptAccumulator(INumber base) throws DataException, DetailedException, ShiftException {
        this.base = base;
        totals = new ReceiptTotals2(this);
    }

    /**Dodaj rekord*/
    public void addRecord(FieldAccessor record) {
        // A record that fails to read is still added, carrying whatever values it managed to read
        // before the failure.
        items.add(new ReceiptRecord2(record));

    }

    /**Lista dokumentów, używane wewnątrz*/
    public ArrayList getItems() {
        return items;
    }

    /**Wartość bazowa podana w konstruktorze*/
    public INumber getBase() {
        return base;
    }

    /**Kalkulacja sum całości obu pól*/
    public void recalculate() {
        totals.recalculate();
    }

    /**Zwraca sumę pól quantity rekordów*/
    public INumber getTotal() {
        // This returns the last computed sum, and it is not updated by addRecord until recalculate
        // runs.
        return totals.total;
    }

    /**Zwraca sumę pól amount rekordów*/
    public INumber getTotalExtra() {
        return totals.totalExtra;
    }
}
