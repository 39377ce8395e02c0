/*
 * Per-product record that a PricePlan fills from its price rows: identity, display data, VAT rate
 * and two four-slot price arrays.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

import unnamed.Value2;

class PlanProduct
{
	Value2 productId;

	BigDecimal[] prices;

	String productName;

	String productAbbrev;

	BigDecimal[] priceLevels;

	String barcode;

	String pkwiu;

	BigDecimal vatRate;

	final PricePlan owner;

	PlanProduct(PricePlan owner)
	{
		this.owner = owner;
	}
}
