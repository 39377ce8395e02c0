/*
 * One scanned line of a TransactionBuffer: the barcode, its product and a quantity converted from
 * the given INumber to BigDecimal. copy builds a new entry with the same owner, code and product.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ScanEntry {

    private boolean active = true;
    String code = "";
    private TransactionItem2 product = null;
    BigDecimal quantity = BigDecimal.ZERO;
    final TransactionBuffer owner;

    ScanEntry(TransactionBuffer owner, String code, TransactionItem2 product, INumber quantity) {
        this.owner = owner;
        this.code = new String(code);
        this.product = product;
        // A null quantity throws NullPointerException here.
        this.quantity = quantity.asBigDecimal();
    }

    boolean isActive() {
        return this.active;
    }

    ScanEntry copy() {
        return new ScanEntry(this.owner, this.code, this.product, TNumbersFactory.createNumber(quantity));
    }

    String getCode() {
        return this.code;
    }

    BigDecimal getQuantity() {
        return this.quantity;
    }

    TransactionItem2 getProduct() {
        return this.product;
    }
}
