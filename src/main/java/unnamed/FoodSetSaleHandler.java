/*
 * Product-info callbacks for food-set sales that mostly refuse or give fixed answers. Quantity
 * prompts, food-set additions and sale by weight throw ReceiptEditingException with their own
 * error codes, and yes/no questions are answered NO. Item selectors and entries are built from
 * this handler's price, quantity, discount and total fields, which are package-visible and start
 * as null.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;

public class FoodSetSaleHandler implements ProductInfoProvider {
	
	/**
	 * ItemSetValues copies these four fields when it is built; any that is still null makes its
	 * matching getter throw.
	 */
	INumber				price = null;
	INumber				quantity = null;
	NumericRule			discount = null;
	INumber				total = null;
	
	@Override 
	public boolean isSplittable() {
		return false;
	}

	@Override 
	public ItemEntry createItemEntry(Product2 product, INumber value, INumber quantity, ItemOptions nextItemOptions) {

		// The entry's value is the quantity argument, with a factor of one; the product, value and
		// options arguments play no part.
		return new NumberValueItem(this, quantity);
	}

	@Override 
	public ItemSelector2 select(Product2 product) {

		return new ItemSetValues(this);
	}

	@Override 
	public ItemSelector2 select(Product2 product, String amount, PrepaidSession prepaidSession) {

		return new ItemSetValues(this);
	}

	@Override 
	public int chooseProduct(Product2[] product2s) {

		// Returns index 0, picking the first candidate whatever the array holds.
		return  0;
	}

	@Override 
	public CandidateItem[] selectLots(Lot2[] lots) {

		return new CandidateItem[0];
	}

	@Override 
	public boolean handleKey(String oldQuantity, String newQuantity, Key2 direction) {

		return true;
	}

	@Override 
	public INumber askQuantity(boolean discount, INumber reqquantity, String quantity) throws ReceiptEditingException {

		throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
	}

	@Override 
	public boolean addFoodSet(CategoryList treeHier) throws ReceiptEditingException {

		throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
	}

	@Override 
	public boolean addFoodSetItem(Product2 product,ReceiptItem5 receiptItem) throws ReceiptEditingException {

		throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
	}

	@Override 
	public YesNoOption askQuestion(String giveWeight, String itemdesc) {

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

	@Override 
	public boolean sellByWeight(Product2 product) throws ReceiptEditingException {

		throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
	}

}
