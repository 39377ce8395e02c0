/*
 * Sums the quantity and amount of the counted records held by a ReceiptAccumulator into total and
 * totalExtra, which stay zero until recalculate runs.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptTotals2 {

    INumber total = null;
    INumber totalExtra = null;
    final ReceiptAccumulator owner;
    
    ReceiptTotals2(ReceiptAccumulator owner) {
        this.owner = owner;
        total = TNumbersFactory.ZERO;
        totalExtra = TNumbersFactory.ZERO;
    }

    /* Sumuje pola rekordów uwzględnianych w podsumowaniu*/
    void recalculate() {

        // Resetting first means repeated calls recompute from scratch instead of adding the same
        // records twice.
        total = TNumbersFactory.ZERO;
        totalExtra = TNumbersFactory.ZERO;

        ReceiptRecord2 record = null;
        for (int i = 0; i < owner.items.size(); i++) {
            record = (ReceiptRecord2) owner.items.get(i);

            if (record.isCounted()) {
                total = total.add(record.getQuantity());
                totalExtra = totalExtra.add(record.getAmount());
            }
        }
    }
}
