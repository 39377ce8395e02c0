/*
 * Plain holder for one line of DeliveryItemModel. The model's addItem fills its fields from a
 * parent line, and the model's getters read them back.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DeliveryItemRow {

    ItemInfo product;
    INumber quantity;
    INumber totalValue;
    INumber deliveredQuantity;
    INumber deliveredValue;
    INumber remainingQuantity;
    INumber correctedQuantity;
    Value2 unit;
    Integer rowId;
    int unitIndex;
    boolean primaryFlag;
    boolean secondaryFlag;
    INumber orderedValue;
    INumber priceDifference;
    INumber correctionValue;
    Value2[] parts;
    INumber inputQuantity;
    boolean editable;
    final DeliveryItemModel owner;

    /**
     * Defaults: numbers are ZERO, product and parts are null, rowId is -1, unitIndex is 0, both
     * flags are false, editable is true, and unit is a fresh identifier from
     * DataUtils.newIdentifier.
     */
    DeliveryItemRow(DeliveryItemModel owner) {
        this.owner = owner;
        this.correctionValue = TNumbersFactory.ZERO;
        this.priceDifference = TNumbersFactory.ZERO;
        this.orderedValue = TNumbersFactory.ZERO;
        this.unitIndex = 0;
        this.rowId = -1;
        this.unit = DataUtils.newIdentifier();
        this.correctedQuantity = TNumbersFactory.ZERO;
        this.remainingQuantity = TNumbersFactory.ZERO;
        this.deliveredValue = TNumbersFactory.ZERO;
        this.deliveredQuantity = TNumbersFactory.ZERO;
        this.totalValue = TNumbersFactory.ZERO;
        this.quantity = TNumbersFactory.ZERO;
        this.product = null;
        this.primaryFlag = false;
        this.secondaryFlag = false;
        this.parts = null;
        this.inputQuantity = TNumbersFactory.ZERO;
        this.editable = true;
    }
}
