/*
 * Product info provider that SaleItemLine passes in when it scans a product onto a receipt line.
 * The slot (0 for primary, 1 for secondary) decides which item quantity and price the view from
 * select(Product2) reports. Every interactive request is refused: prepaid, food-set and by-weight
 * operations, price entry and quantity entry throw ReceiptEditingException. Questions are answered
 * NO, key prompts return true, product choice picks index 0, and lot selection yields an empty
 * array.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;

class SaleItemHandler implements ProductInfoProvider {
    int slot = 0;
    final SaleItemLine item;

    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public ItemSelector2 select(Product2 product, String code, PrepaidSession session) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_NOT_ALLOWED);
    }

    @Override
    public ItemSelector2 select(Product2 product) {
        // The view reads slot and item on each call, so it reflects the item's values at the time
        // of the scan.
        return new SaleItemStateView(this);
    }

    @Override
    public ItemEntry createItemEntry(Product2 product, INumber quantity, INumber price, ItemOptions options) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    @Override
    public CandidateItem[] selectLots(Lot2[] lots) {
        return new CandidateItem[0];
    }

    @Override
    public boolean handleKey(String title, String message, Key2 key) {
        return true;
    }

    @Override
    public INumber askQuantity(boolean weighed, INumber quantity, String message) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }

    @Override
    public int chooseProduct(Product2[] products) {
        // Index 0 selects the first candidate whenever a scan matches several products.
        return 0;
    }

    @Override
    public boolean addFoodSet(CategoryList categories) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_NOT_ALLOWED);
    }

    @Override
    public boolean addFoodSetItem(Product2 product, ReceiptItem5 receiptItem) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.PREPAID_OPERATION_NOT_ALLOWED);
    }

    @Override
    public boolean sellByWeight(Product2 product) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }

    @Override
    public YesNoOption askQuestion(String title, String message) {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public ValueList3 getComponents() {
        return null;
    }

    /**
     * Any int is accepted for slot; values other than 0 and 1 make the view report zero amount and
     * price.
     */
    SaleItemHandler(SaleItemLine item, int slot) {
        this.item = item;
        this.slot = 0;
        this.slot = slot;
    }
}
