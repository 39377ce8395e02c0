/*
 * Wraps a sale item group for a product set: the payment type's name becomes the item name, the
 * group's value its quantity and the group's amount its amount, all fixed at construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CurrencyRate implements ProductSetItem {
	
	private String name = "";
	private String code = "";
	private INumber quantity = null;
	private INumber amount = TNumbersFactory.ZERO;
	
	public CurrencyRate(SaleItemGroup item){
		this.name = item.getPaymentType().getName();
		this.quantity = item.getValue();
		this.amount = item.getAmount();
	}

	@Override
	public String getName(){return name;}
	@Override
	public INumber getQuantity(){return quantity;}
	@Override
	public INumber getAmount(){return amount;}
	
}
