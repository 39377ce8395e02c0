/*
 * Reads one summary line of a receipt from a grid record and works out its money amounts on
 * demand. The payload, which ReceiptItems sets after loading its items, drives getNet and getTax.
 * CenaDet drives the detail amounts and cenamag drives the reference amounts; these getters
 * multiply by quantity and round to two places. The constructor also averages purchase prices from
 * LotClearFromMM into a lot price.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

public class ReceiptTotalsLine
{
	private INumber netUnitPrice;
	private INumber baseNetPrice;
	private INumber referencePrice;
	private INumber vatRate;
	private INumber quantity;
	private int towId;
	private int receiptItemId;
	private int externalId;
	private int itemType;
	private INumber payload;
	private int sequence;
	private INumber adjustment;
	private INumber rebate;
	private INumber roundingCorrection;
	private String barcode;
	private boolean lotClear;
	private INumber lotPrice;
	final ReceiptItems owner;
	
	/**
	 * Fields first get defaults, which required grid fields then overwrite; cenamag, ExternalId,
	 * LotClearFromMM and Barcode are optional and keep their defaults when absent.
	 */
	ReceiptTotalsLine(final ReceiptItems owner, final FieldAccessor grid) throws DataException
	{
		super();
		this.netUnitPrice = ZERO;
		this.baseNetPrice = ZERO;
		this.referencePrice = ZERO;
		this.vatRate = ZERO;
		this.quantity = ZERO;
		this.externalId = -1;
		this.payload = ZERO;
		this.sequence = 0;
		this.adjustment = ZERO;
		this.rebate = ZERO;
		this.roundingCorrection = ZERO;
		this.barcode = "";
		this.lotClear = false;
		this.lotPrice = null;
		this.owner = owner;
		this.netUnitPrice = createNumber(grid.getBigDecimal("CenaDet"));
		this.baseNetPrice = createNumber(grid.getBigDecimal("CalculatedNettoFromPos"));
		if (grid.hasField("cenamag")) {
			this.referencePrice = createNumber(grid.getBigDecimal("cenamag"));
		} else {
			this.referencePrice = ZERO;
		}
		this.quantity = createNumber(grid.getBigDecimal("quantity"));
		this.vatRate = createNumber(grid.getBigDecimal("Stawka"));
		this.itemType = grid.getInteger("TypTowaru");
		this.towId = grid.getInteger("towid");
		this.receiptItemId = grid.getInteger("receiptitemid");
		// externalId stays -1 when ExternalId is null or empty; a non-numeric string throws
		// NumberFormatException out of the constructor.
		if (grid.getObject("ExternalId") != null)
		{
			final String sid = grid.getString("ExternalId");
			if (sid.length() > 0) this.externalId = Integer.parseInt(sid);
		}
		// Either islotstoreclear or islotclear marks the line as lot-cleared.
		if (grid.getBoolean("islotstoreclear"))
		{
			this.lotClear = true;
		}
		else if (grid.getBoolean("islotclear"))
		{
			this.lotClear = true;
		}
		// The lot price is the quantity-weighted average of the absolute lot prices, with each
		// product rounded to two places. Example: quantity 2 at 10.00, plus quantity -3 with no
		// purchaseprice while cenamag is 12.00, gives (20.00 + 36.00) / 5 = 11.2000.
		if (grid.hasField("LotClearFromMM") && grid.getTable("LotClearFromMM") != null)
		{
			final ValueList3 structs = grid.getTable("LotClearFromMM");
			INumber sumQuantity = ZERO;
			INumber sumPrice = ZERO;
			for (int i = 0; i < structs.size(); ++i) {
				final FieldAccessor struct = (FieldAccessor)structs.getItem(i);
				final INumber rprice = null;
				INumber price;
				// A missing purchase price falls back to referencePrice, which is why cenamag is
				// read before this loop.
				if (struct.getBigDecimal("purchaseprice") == null)
				{
					price = this.referencePrice;
				}
				else
				{
					price = createNumber(struct.getBigDecimal("purchaseprice"));
				}
				if (price.isNegative()) {
					price = price.negate();
				}
				INumber quantity = createNumber(struct.getBigDecimal("quantity"));
				if (quantity.isNegative()) {
					quantity = quantity.negate();
				}
				sumPrice = sumPrice.add(quantity.multiply(price).round(2));
				sumQuantity = sumQuantity.add(quantity);
			}
			// A zero summed quantity leaves lotPrice null, so callers of getLotPrice must expect
			// null.
			if (sumQuantity != null && !sumQuantity.isZero())
			{
				this.lotPrice = sumPrice.divideStd(sumQuantity, 4);
			}
		}
		if (grid.hasField("Barcode")) this.barcode = grid.getString("Barcode");
	}
	
	public INumber getLotPrice() 
	{
		return this.lotPrice;
	}
	
	public INumber getQuantity() 
	{
		return this.quantity;
	}
	
	public INumber getNetUnitPrice() 
	{
		return this.netUnitPrice;
	}
	
	/**
	 * The gross of the per-unit CalculatedNettoFromPos, not multiplied by quantity.
	 */
	public INumber getGrossPrice() 
	{
		return ReceiptItems.grossOf(this.vatRate, this.baseNetPrice);
	}
	
	public INumber getReferencePrice() 
	{
		return this.referencePrice;
	}
	
	public void setReferencePrice(INumber referencePrice) 
	{
		this.referencePrice = referencePrice;
	}
	
	public INumber getVatRate() 
	{
		return this.vatRate;
	}
	
	public int getTowId() 
	{
		return this.towId;
	}
	
	public int getReceiptItemId() 
	{
		return this.receiptItemId;
	}
	
	public int getItemType() 
	{
		return this.itemType;
	}

	public INumber getNetDetail() 
	{
		return this.netUnitPrice.multiply(this.quantity).round(2);
	}
	
	/**
	 * Tax is taken on the unrounded unit price and multiplied by quantity before the only rounding
	 * step.
	 */
	public INumber getTaxDetail() 
	{
		return ReceiptItems.taxOf(this.vatRate, this.netUnitPrice).multiply(this.quantity).round(2);
	}
	
	public INumber getDiscountDetail() 
	{
		return ReceiptItems.taxOf(this.vatRate, this.getGrossPrice()).multiply(this.quantity).round(2);
	}
	
	public INumber getReferenceValue() 
	{
		return this.referencePrice.multiply(this.quantity).round(2);
	}
	
	/**
	 * The rounded gross of the reference value minus that value, which is its VAT; for a zero or
	 * negative rate this is zero.
	 */
	public INumber getVatDifference() 
	{
		return ReceiptItems.grossOf(this.vatRate, this.getReferenceValue()).round(2).subtract(this.getReferenceValue());
	}

	/**
	 * The payload is ZERO until ReceiptItems calls setPayload, so net and tax stay zero before
	 * that call, or when the totals quantity is zero.
	 */
	public INumber getNet() 
	{
		return this.payload.multiply(this.quantity).round(2);
	}

	public INumber getTax() 
	{
		return ReceiptItems.taxOf(this.vatRate, this.payload).multiply(this.quantity).round(2);
	}
	
	public boolean isQuantityPositive() 
	{
		return this.quantity.isPositive();
	}
	
	public INumber getPayload() 
	{
		return this.payload;
	}

	void setPayload(final INumber payload) 
	{
		this.payload = createNumber(payload);
	}

	public void setSequence(int sequence) 
	{
		this.sequence = sequence;
	}

	public int getSequence() 
	{
		return this.sequence;
	}

	public void setAdjustment(INumber adjustment) 
	{
		this.adjustment = adjustment;
	}
	
	public INumber getAdjustment() 
	{
		return this.adjustment;
	}
	
	public void setRebate(INumber rebate) 
	{
		this.rebate = rebate;
	}
	
	public INumber getRebate()
	{
		return this.rebate;
	}
	
	public void setRoundingCorrection(INumber roundingCorrection) 
	{
		this.roundingCorrection = roundingCorrection;
	}
	
	public INumber getRoundingCorrection()
	{
		return this.roundingCorrection;
	}
	
	public boolean isLotClear() 
	{
		return this.lotClear;
	}

	public String getBarcode() 
	{
		return this.barcode;
	}

}
