/*
 * Supplies product information for a food-set document held in itemSet. select with a prepaid
 * session returns a selector whose reads all fail, while select with only the product returns one
 * that reads itemSet. createItemEntry wraps the given value and ignores the product, quantity and
 * options. The available flag set at construction is what isSplittable reports. Adding food sets,
 * asking for a quantity and selling by weight always throw ReceiptEditingException.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class FoodSetHandler implements ProductInfoProvider {
    DocumentData itemSet = null;
    private boolean available = false;

    @Override
    public ItemSelector2 select(Product2 item, String code, PrepaidSession prepaid) {
        return new UnavailableFoodSetData(this);
    }

    @Override
    public ItemSelector2 select(Product2 item) {
        return new FoodSetData(this);
    }

    @Override
    public ItemEntry createItemEntry(Product2 item, INumber quantity, INumber value, ItemOptions options) {
        return new FoodSetValue(this, value);
    }

    @Override
    public boolean isSplittable() {
        return available;
    }

    /**
     * Always picks the first product, or returns -1 when the array is empty.
     */
    @Override
    public int chooseProduct(Product2[] items) {
        if (items.length > 0)
            return 0;
        return -1;
    }

    /**
     * Returns one candidate per lot in the same order, with the lot's array position as its index.
     * For example, three lots give candidates with indexes 0, 1 and 2. A DataException from
     * reading a lot propagates, and no partial array is returned.
     */
    @Override
    public CandidateItem[] selectLots(Lot2[] lots) throws DataException {
        CandidateItem[] candidates = new CandidateItem[lots.length];
        for (int i = 0; i < lots.length; i++)
            candidates[i] = new FoodSetEntry(this, i, lots[i].getQuantity(), lots[i].getProduct());
        return candidates;
    }

    /**
     * Key handling always reports true, and askQuestion always answers NO, without asking the
     * user.
     */
    @Override
    public boolean handleKey(String first, String second, pl.com.galnolix.keyboard.Key2 key) {
        return true;
    }

    @Override
    public INumber askQuantity(boolean forced, INumber quantity, String label) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }

    FoodSetHandler(DocumentData itemSet, boolean available) throws ReceiptEditingException, ReceiptEditingWarning {
        this.itemSet = itemSet;
        this.available = available;
    }

    @Override
    public boolean addFoodSet(CategoryList foodSet) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public boolean addFoodSetItem(Product2 item, ReceiptItem5 receiptItem) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

    @Override
    public YesNoOption askQuestion(String first, String second) {
        return YesNoOption.NO;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    /**
     * There is no component list: getComponents returns null, so callers must check for null.
     */
    @Override
    public ValueList3 getComponents() {
        return null;
    }

    @Override
    public boolean sellByWeight(Product2 item) throws ReceiptEditingException {
        throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
    }
}
