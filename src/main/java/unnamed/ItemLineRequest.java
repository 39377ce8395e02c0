package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Product data for a line added from a POS window: the values the caller already knows
 * (quantity, price, discount, set components) are handed on as given; what is missing is asked of
 * the operator in the owner window.
 */
class ItemLineRequest implements ProductInfoProvider {
    final PosWindow owner;
    /** Quantity given by the caller; null means the operator is asked. */
    INumber productHolder;
    /** Price given by the caller; null means none was given. */
    INumber priceChanged;
    /** Discount or markup rule for the line; null means none. */
    NumericRule vatRateHolder;
    /** Second figure given by the caller, handed on as the unit price. */
    INumber grossValue;
    final String[] tags;
    final boolean dragAndDrop;
    final Key2 acceptKey;
    final Key2 closeKey;
    final Key2 cancelKey;
    final SaleTransaction receipt;
    final boolean weighingAllowed;
    final boolean firstOption;
    final String[] lastValues;
    final boolean secondOption;
    /** Components of a set line; null for a plain product. */
    final StructValue components;

    ItemLineRequest(PosWindow aOwner, INumber aQuantity, INumber aPrice, NumericRule aDiscount, INumber aUnitPrice,
            String[] aTags, boolean aDragAndDrop, Key2 aAcceptKey, Key2 aCloseKey, Key2 aCancelKey,
            SaleTransaction aReceipt, boolean aWeighingAllowed, boolean aFirstOption, String[] aLastValues,
            boolean aSecondOption, StructValue aComponents) {
        owner = aOwner;
        productHolder = aQuantity;
        priceChanged = aPrice;
        vatRateHolder = aDiscount;
        grossValue = aUnitPrice;
        tags = aTags;
        dragAndDrop = aDragAndDrop;
        acceptKey = aAcceptKey;
        closeKey = aCloseKey;
        cancelKey = aCancelKey;
        receipt = aReceipt;
        weighingAllowed = aWeighingAllowed;
        firstOption = aFirstOption;
        lastValues = aLastValues;
        secondOption = aSecondOption;
        components = aComponents;
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    @Override
    public YesNoOption askQuestion(String title, String message) {
        return owner.askQuestion(title, message);
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public ItemEntry createItemEntry(Product2 product, INumber quantity, INumber value, ItemOptions options) {
        return new ItemSetPrice(this, quantity, value, ValueKind.Value);
    }

    @Override
    public ItemSelector2 select(Product2 product) {
        return new ItemSetInfo(this);
    }

    /**
     * A prepaid product: the operator buys it from the session's service in the prepaid window,
     * and the line takes the price of what was bought; nothing bought cancels the line.
     */
    @Override
    public ItemSelector2 select(Product2 product, String code, PrepaidSession session) throws ReceiptEditingException {
        PrepaidBillPanel panel = new PrepaidBillPanel(owner, new PaymentSession3[] { session }, new ProductInfo4(this, product, code),
                code, PosKeyDefinitions.ACCEPT, PosKeyDefinitions.CANCEL, PosKeyDefinitions.DELETE);
        owner.showTabDialog(panel, true);
        PrepaidDetail bought = panel.lastService();
        if (bought == null)
            throw new ReceiptEditingException(ReceiptError.OPERATOR_CANCELLED_OPERATION);
        priceChanged = bought.getAmount();
        return new ItemSetInfo(this);
    }

    /** Lets the operator pick one of the products; -1 after cancel. */
    @Override
    public int chooseProduct(Product2[] products) {
        ProductListPanel list = new ProductListPanel(owner, products, cancelKey, acceptKey, 0);
        owner.showTab(list, true);
        return list.getSelectedId();
    }

    /** Lets the operator spread the line's quantity (one when none was given) over the lots. */
    @Override
    public CandidateItem[] selectLots(Lot2[] lots) {
        INumber required = productHolder != null ? productHolder : TNumbersFactory.ONE;
        LotSelectionPanel panel = new LotSelectionPanel(owner, lots, required, cancelKey, acceptKey, false, false);
        owner.showTab(panel, true);
        return panel.getSelectedLots();
    }

    @Override
    public boolean handleKey(String first, String second, Key2 key) {
        return true;
    }

    /** Returns the given quantity unless forced or none was given; then the operator types it. */
    @Override
    public INumber askQuantity(boolean forced, INumber quantity, String label) throws ReceiptEditingException {
        if (!forced && productHolder != null)
            return productHolder;
        INumber value = ApplicationContext.getInstance().getNumberInput(owner, "", label,
                quantity != null ? quantity : TNumbersFactory.ONE, null, 3, 6, true, false, false, true, false);
        if (value == null)
            throw new ReceiptEditingException(ReceiptError.RECEIPT_ITEM_ADD_ABORTED_BY_USER);
        return value;
    }

    /** A set can be added only with its components given by the caller. */
    @Override
    public boolean addFoodSet(CategoryList foodSet) throws ReceiptEditingException {
        if (components == null)
            throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
        return true;
    }

    @Override
    public boolean addFoodSetItem(Product2 product, ReceiptItem5 item) throws ReceiptEditingException {
        if (components == null)
            throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
        return true;
    }

    @Override
    public ValueList3 getComponents() {
        return components;
    }

    @Override
    public boolean sellByWeight(Product2 product) throws ReceiptEditingException {
        if (!weighingAllowed)
            throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
        return true;
    }
}
