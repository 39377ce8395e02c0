/*
 * An item selector that copies a food-set handler's price, total, discount and quantity when it is
 * built and serves them back. Any value that was null at that moment makes its getter throw
 * ReceiptEditingException. Later changes to the handler's fields are not seen.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ItemSetValues implements ItemSelector2
{

	final FoodSetSaleHandler handler;

	ItemSetValues(FoodSetSaleHandler handler){
		this.handler = handler;
		price = handler.price;
		total = handler.total;
		discount = handler.discount;
		quantity = handler.quantity;
	}

	@Override
	public NumericRule apply() throws ReceiptEditingException{
		if(discount == null)
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
		else
			return discount;
	}

	@Override
	public String getName(){
		return new String();
	}

	@Override
	public INumber getPrice() throws ReceiptEditingException{
		if(price == null)
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
		else
			return price;
	}

	@Override
	public INumber getUnitPrice() throws ReceiptEditingException{
		// The unit price comes from the copied total. A missing total reports the same price error
		// as getPrice.
		if(total == null)
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
		else
			return total;
	}

	@Override
	public INumber getAmount() throws ReceiptEditingException{
		if(quantity == null)
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
		else
			return quantity;
	}

	@Override
	public Integer getCode(){
		// Callers get null instead of a product code.
		return null;
	}

	private INumber price;
	private INumber quantity;
	private INumber total;
	private NumericRule discount;
}
