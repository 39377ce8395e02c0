/*
 * Builds one price plan from a database record: header fields such as validity dates, type and
 * flags, plus a product list assembled from the nested PricePlanProduct table. Products are kept
 * in an ArrayList in first-seen order, and a HashMap keyed by each product id's string form maps
 * that id to its list position. The index-based getters read a product's fields by that position.
 * findPriceLevelIndex turns an id and a level into a position only when that level has a non-zero
 * price. copyFrom takes over another plan's dates, activity flag and product collections.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DataException;

class PricePlan
{
	boolean active;

	Date validFrom;

	private Date validUntil;

	private Date lastUpdate;

	private String name;

	private boolean promotion;

	int planType;

	Value2 planId;

	private String externalId;

	private boolean locked;

	/**
	 * Products in the order their first price row appeared; each position here is the Integer
	 * stored for that product in productIndex.
	 */
	ArrayList products;

	/**
	 * Maps productId.asString() to the product's position in products, so two Value2 instances
	 * with the same string form share one entry.
	 */
	HashMap productIndex;

	final PromotionBook owner;

	PricePlan(PromotionBook owner, FieldAccessor aRecord) throws DataException
	{
		this.owner = owner;
		// These defaults are replaced by the record values read below; a DataException from any
		// read aborts construction.
		this.active = false;
		this.name = "";
		this.planType = 2;
		this.locked = false;

		// Both validity dates go through DateFactory and end up as java.util.Date, while
		// lastUpdate is stored exactly as getDate returns it.
		this.validFrom = DateFactory.fromDate(aRecord.getDate("ValidFrom")).toJavaDate();
		this.validUntil = DateFactory.fromDate(aRecord.getDate("ValidUntil")).toJavaDate();
		this.planId = aRecord.getValue("PlanId");
		this.externalId = aRecord.getString("ExternalId");
		this.name = aRecord.getString("Name");
		this.lastUpdate = aRecord.getDate("LastUpdate");
		this.active = aRecord.getBoolean("IsActive");
		this.planType = aRecord.getInteger("PlanType");
		this.promotion = aRecord.getBoolean("IsPromotion");

		this.products = new ArrayList();
		this.productIndex = new HashMap();

		ValueList3 priceTable = aRecord.getTable("PricePlanProduct");

		// price rows are grouped per product; each product keeps one price per level (1..4)
		for (int i = 0; i < priceTable.size(); i++)
		{
			FieldAccessor priceRecord = (FieldAccessor) priceTable.getItem(i);

			Value2 productId = priceRecord.getValue("ProductId");
			BigDecimal priceValue = priceRecord.getBigDecimal("Price");
			int level = priceRecord.getInteger("PriceLevel");

			Integer productIndex = null;

			// A null result means no earlier row carried this product id.
			Integer index = (Integer) this.productIndex.get(productId.asString());

			PlanProduct product;

			// First row for a product: its descriptive fields and the four Price1..Price4 values
			// come from this row only, and later rows for the same product only fill prices. For
			// rows (A, level 1) then (A, level 3), A is created at position 0 from the first row
			// and ends with prices[0] and prices[2] set.
			if (index == null)
			{
				product = new PlanProduct(this);

				product.productId = productId;
				product.productName = priceRecord.getString("ProductName");
				product.productAbbrev = priceRecord.getString("ProductAbbrevName");
				product.barcode = priceRecord.getString("Barcode");
				product.pkwiu = priceRecord.getString("PKWIU");
				product.vatRate = priceRecord.getBigDecimal("VatRate");
				product.prices = new BigDecimal[4];
				product.priceLevels = new BigDecimal[4];

				for (int j = 1; j <= 4; j++)
				{
					// Column Price j goes to slot j-1, so Price1 lands in slot 0 and Price4 in
					// slot 3.
					product.priceLevels[j - 1] = priceRecord.getBigDecimal("Price" + j);
				}

				// The new position is the list size before adding, e.g. 0 for the first product
				// and 1 for the second.
				productIndex = new Integer(this.products.size());

				this.products.add(product);
				this.productIndex.put(productId.asString(), productIndex);
			}
			else
			{
				product = (PlanProduct) this.products.get(index.intValue());
			}

			// A row with a level outside 1..4 leaves that price unset rather than failing.
			if ((level >= 1) && (level <= 4))
			{
				// Level 2, for example, writes slot 1. A later row with the same product and level
				// overwrites the earlier price.
				product.prices[level - 1] = priceValue;
			}
		}
	}

	/**
	 * This getter and the other index-based ones throw IndexOutOfBoundsException for a position
	 * outside 0 to getProductCount()-1.
	 */
	Value2 getProductId(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).productId;
	}

	String getProductName(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).productName;
	}

	String getProductAbbrev(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).productAbbrev;
	}

	String getBarcode(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).barcode;
	}

	String getPkwiu(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).pkwiu;
	}

	BigDecimal getVatRate(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).vatRate;
	}

	Value2 getPlanId()
	{
		return planId;
	}

	boolean isActive()
	{
		return active;
	}

	Date getValidFrom()
	{
		return this.validFrom;
	}

	Date getValidUntil()
	{
		return this.validUntil;
	}

	boolean isPromotion()
	{
		return this.promotion;
	}

	String getName()
	{
		return this.name;
	}

	/**
	 * Returns the product's position when the product is in this plan and has a non-null, non-zero
	 * price at aPriceLevel (1 to 4), and -1 otherwise. compareTo is used so that 0.00 also counts
	 * as zero. Example with prices {10, null, 0, 5}: level 1 and level 4 give the index, levels 2
	 * and 3 give -1, and level 5 gives -1 before the array is touched.
	 */
	int findPriceLevelIndex(Value2 productId, int aPriceLevel)
	{
		Integer productIndex = null;

		Integer index = (Integer) this.productIndex.get(productId.asString());

		if (index == null)
		{
			return -1;
		}

		if ((aPriceLevel < 1) || (aPriceLevel > 4))
		{
			return -1;
		}

		PlanProduct product = (PlanProduct) this.products.get(index.intValue());

		if ((product.prices[aPriceLevel - 1] != null)
				&& (product.prices[aPriceLevel - 1].compareTo(new BigDecimal(0)) != 0))
		{
			return index.intValue();
		}

		return -1;
	}

	/**
	 * Returns the array held by the product itself, so writes into it change this plan.
	 */
	BigDecimal[] getPrices(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).prices;
	}

	BigDecimal[] getPriceLevels(int aIndex)
	{
		return ((PlanProduct) this.products.get(aIndex)).priceLevels;
	}

	/**
	 * Takes over aPlan's activity, validity dates, last update and product collections. The list
	 * and map are shared with aPlan rather than copied, so later changes made through either plan
	 * are seen by both. Name, type, id, promotion flag and externalId keep this plan's own values.
	 */
	void copyFrom(PricePlan aPlan) throws DataException
	{
		this.active = aPlan.isActive();
		this.validFrom = aPlan.getValidFrom();
		this.validUntil = aPlan.getValidUntil();
		this.products = aPlan.products;
		this.productIndex = aPlan.productIndex;
		this.lastUpdate = aPlan.getLastUpdate();
	}

	Date getLastUpdate() throws DataException
	{
		return this.lastUpdate;
	}

	int getProductCount()
	{
		return this.products.size();
	}

	public int getPlanType()
	{
		return this.planType;
	}

	public String getExternalId()
	{
		return this.externalId;
	}
}
