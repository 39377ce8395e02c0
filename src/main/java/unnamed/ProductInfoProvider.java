package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * What a receipt line asks of the source that supplies a product: prices, quantities, lots,
 * food set parts and answers to questions put to the operator.
 */
public interface ProductInfoProvider {

    boolean isSplittable();

    YesNoOption askQuestion(String title, String message);

    boolean isFixed();

    ItemEntry createItemEntry(Product2 product, INumber quantity, INumber value, ItemOptions options) throws ReceiptEditingException;

    ItemSelector2 select(Product2 product);

    ItemSelector2 select(Product2 product, String code, PrepaidSession session) throws ReceiptEditingException;

    int chooseProduct(Product2[] products);

    CandidateItem[] selectLots(Lot2[] lots) throws DataException;

    boolean handleKey(String first, String second, Key2 key);

    INumber askQuantity(boolean forced, INumber quantity, String label) throws ReceiptEditingException;

    boolean addFoodSet(CategoryList foodSet) throws ReceiptEditingException;

    boolean addFoodSetItem(Product2 product, ReceiptItem5 item) throws ReceiptEditingException;

    ValueList3 getComponents();

    boolean sellByWeight(Product2 product) throws ReceiptEditingException;
}
