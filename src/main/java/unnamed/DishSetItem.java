/*
 * Supplies product details for one dish-set component during a scan, carrying a fixed quantity and
 * answering each prompt the scan may raise without user input. Questions get NO, product choice
 * takes index 0 and lot selection gets an empty array. Editing a food set, selling by weight or
 * asking for a quantity throws ReceiptEditingException. The selector and entry it creates keep a
 * reference back to this object.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DishSetItem implements ProductInfoProvider {
    /**
     * Never zero after construction: a zero amount, or any failure while converting, falls back to
     * ONE. For example, 0.0 becomes 1 while 2.5 stays 2.5.
     */
    INumber value;

    public DishSetItem(double amount) {
        try {
            this.value = TNumbersFactory.createNumber(amount);
            if(this.value.isZero()) {
                this.value = TNumbersFactory.ONE;
            }
        }catch(Exception e) {
            this.value = TNumbersFactory.ONE;
        }
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public YesNoOption askQuestion(String text, String prompt) {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public ItemEntry createItemEntry(Product2 product, INumber defaultAmount, INumber items, ItemOptions additionalOptions) {
        // The entry carries the items argument as its value; product, defaultAmount and
        // additionalOptions are not used.
        return new DishSetPortion(this, items);
    }

    @Override
    public ItemSelector2 select(Product2 product) {
        return new DishSetLine(this, product);
    }

    @Override
    public ItemSelector2 select(Product2 product, String barcode, PrepaidSession prepaidSession) {
        // Both overloads return a line that reads its quantity from this object; the barcode and
        // prepaid session are ignored.
        return new DishSetLine(this, product);
    }

    @Override
    public int chooseProduct(Product2[] products) {
        // Always picks the first candidate, so a scan with several matching products never waits
        // for a choice.
        return 0;
    }

    @Override
    public CandidateItem[] selectLots(Lot2[] batches) {
        return new CandidateItem[0];
    }

    @Override
    public boolean addFoodSet(CategoryList list) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(Product2 product, ReceiptItem5 e) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public ValueList3 getComponents() {
        return null;
    }

    @Override
    public boolean sellByWeight(Product2 product) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }

    @Override
    public boolean handleKey(String barcode, String text, Key2 key) {
        return false;
    }

    @Override
    public INumber askQuantity(boolean isQuantityRule, INumber quantify, String rule) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }
}
