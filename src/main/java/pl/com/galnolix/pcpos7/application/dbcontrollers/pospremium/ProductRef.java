/*
 * Mutable pair of a product id and an enabled flag tied to a PromotionBook. The constructor sets
 * both values through the public setters, so any change to a setter also applies at construction.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.Value2;

public class ProductRef
{
	Value2 productId;

	boolean enabled;

	final PromotionBook owner;

	public ProductRef(PromotionBook owner, Value2 aProductId, boolean aEnabled)
	{
		this.owner = owner;
		setProductId(aProductId);
		setEnabled(aEnabled);
	}

	public Value2 getProductId()
	{
		return this.productId;
	}

	public void setProductId(Value2 productId)
	{
		this.productId = productId;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean aEnabled)
	{
		this.enabled = aEnabled;
	}
}
