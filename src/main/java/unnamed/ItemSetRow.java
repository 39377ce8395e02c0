/*
 * Supplies only the quantity and the cleaned name of one product sold through a WeighableItem;
 * price, unit price and discount requests always fail with a ReceiptEditingException. getAmount
 * takes the quantity from the owner's weightSource, from a scale weight cached on the owner, from
 * a new scale reading, or from the owner's fixed weight, in that order of checks. A new reading is
 * stored in owner.scaleWeight, and a failed one sets owner.weighingFailed, so this selector shares
 * and changes the owner's state.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

class ItemSetRow implements ItemSelector2 {

    final WeighableItem owner;
    private final Product2 item;

    public ItemSetRow(WeighableItem owner, Product2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
        // Always throws, so no discount rule can be obtained through this selector.
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
    }

    @Override
    public INumber getPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);

    }

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public INumber getAmount() throws ReceiptEditingException {
        // A weighted weightSource is tried first; the else branch falls back to the product's
        // flags and the owner's fixed weight.
        if (owner.weightSource.isWeighted()) {
            try {
                INumber quantity = owner.weightSource.getNumber();
                // A zero number is handled like a code without a quantity, so a scale weight is
                // used instead.
                if (quantity.isZero()) {
                    // A weight already stored on the owner, whether from the constructor or an
                    // earlier read, is reused, so the scale is read only while scaleWeight is
                    // still null.
                    if (owner.scaleWeight != null) {
                        return owner.scaleWeight;
                    } else {
                        try {
                            owner.logger.log(Level.INFO, "Towar ważony bez wagi, próba ważenia");
                            owner.scaleWeight = MainApplication.getScaleService().readWeight();
                            return owner.scaleWeight;
                        } catch (ScaleException e) {
                            // The failure flag stays set on the owner after the exception is
                            // turned into a quantity error.
                            owner.weighingFailed = true;
                            owner.logger.log(Level.SEVERE, "Błąd ważenia: " + e.getLocalizedMessage());
                            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
                        }

                    }
                } else if (owner.weightSource.getInterpretation() == InterpretationType.QUANTITY) {
                    // A nonzero number is accepted only when the code says it is a quantity; any
                    // other interpretation reaches the throw below.
                    return quantity;
                } else {
                    throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
                }
            } catch (BarcodeFormatException e) {
                // A code whose number cannot be parsed is reported as the same quantity error as
                // the other failures.
                throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
            }

        } else {
            // Without a weighted code, a product that needs weighing goes to the scale; otherwise
            // only a fixed weight from the owner can give an amount, and with neither the method
            // throws.
            if (WeighableItem.isWeightRequired(item)) {
                if (owner.scaleWeight != null) {
                    return owner.scaleWeight;
                } else {
                    try {
                        owner.logger.log(Level.INFO, "Towar ważony bez wagi, próba ważenia");
                        owner.scaleWeight = MainApplication.getScaleService().readWeight();
                        return owner.scaleWeight;
                    } catch (ScaleException e) {
                        owner.weighingFailed = true;
                        owner.logger.log(Level.SEVERE, "Błąd ważenia: " + e.getLocalizedMessage());
                        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
                    }
                }

            } else if (owner.fixedWeight != null) {
                return owner.fixedWeight;
            }
            throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
        }

    }

    @Override
    public String getName() {
        return WeighableItem.stripMarkers(item.getName());
    }

    @Override
    public Integer getCode() {
        // These rows carry no code of their own.
        return null;
    }
}
