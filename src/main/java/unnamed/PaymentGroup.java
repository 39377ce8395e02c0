/*
 * Builds a catalog group that holds exactly one PaymentItem2, made from a product's details. The
 * item code is the product code, or empty if there is none. Without a summary, the price is zero
 * and there is no commission. Otherwise the summary text is divided by a hundred through
 * divideStd, with a second argument of 2, and the commission comes from the pricing label when one
 * is present.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PaymentGroup implements CatalogGroup
{
	private final String name;
	private final String groupName;
	private final ArrayList items;
	final ProductCatalog2 list;

	PaymentGroup( ProductCatalog2 owner, String groupName, ProductDetails details )
	{
		this.list = owner;
		items = new ArrayList();
		name = (details.getProduct() != null) ? details.getProduct().getCode() : "";
		this.groupName = (groupName != null) ? groupName : "";

		if (details.getSummary() == null) 
		{
			items.add( new PaymentItem2( owner, name, TNumbersFactory.createNumber(TNumbersFactory.ZERO), null ) );
		} else 
		{
			//bb zwraca cene x00, zaokraglamy do 00
			INumber price = TNumbersFactory.createNumber(details.getSummary().getText()).divideStd(TNumbersFactory.HUNDRED, 2);
			INumber commission = (details.getPricing() != null) ? TNumbersFactory.createNumber( details.getPricing().getLabel() ) : null;
			
			// A group whose lower-cased name contains the literal checked here gets a fixed
			// commission of 98.99 in place of the pricing label.
			if (this.groupName.toLowerCase().contains("paysafecard"))
			{
				items.add( new PaymentItem2( owner, name, price, TNumbersFactory.createNumber("98.99") ) );
			} else
			{
				items.add( new PaymentItem2( owner, name, price, commission ) );
			}
			
		}
	}

	@Override
	public String getName()
	{
		return groupName;
	}

	@Override
	public CatalogItem[] getItems()
	{
		// Builds a new array on each call.
		return (CatalogItem[])items.toArray( new CatalogItem[items.size()] );
	}
}
