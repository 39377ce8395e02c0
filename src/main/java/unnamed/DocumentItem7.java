/*
 * Holds one document item's prices, tax rate, quantity, ids and barcode, all read once from a
 * FieldAccessor in the constructor. Its getters derive amounts rounded to two places, using
 * ReceiptItems.taxOf and grossOf for the tax parts. The constructor also computes averageCost from
 * an optional LotClearFromMM list as a quantity-weighted mean of lot purchase prices. The amount
 * getters recompute from the stored fields on every call.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocumentItem7 {

	private INumber unitPrice = TNumbersFactory.ZERO;
	private INumber magPrice = TNumbersFactory.ZERO;
	private INumber ewPrice = TNumbersFactory.ZERO;
	private INumber taxRate = TNumbersFactory.ZERO;
	private INumber quantity = TNumbersFactory.ZERO;
	private int towId;
	private int receiptItemId;
	private int itemValue_TypTowaru;
	private String barcode = "";
	/**
	 * Stays null when there is no lot list or when the lot quantities sum to zero, so callers must
	 * handle null.
	 */
	private INumber averageCost = null;

	final ReceiptItems receiptItems;
	
	DocumentItem7(ReceiptItems receiptItems, FieldAccessor man) throws DataException {
		this.receiptItems = receiptItems;
		unitPrice = TNumbersFactory.createNumber(man.getBigDecimal("CenaDet"));
		// cenamag is optional and defaults to zero. It must be read before the lot loop below,
		// because that loop uses it as the fallback price.
		if (man.hasField("cenamag")) {
			magPrice = TNumbersFactory.createNumber(man.getBigDecimal("cenamag"));
		}
		else magPrice = TNumbersFactory.ZERO;
		ewPrice = TNumbersFactory.createNumber(man.getBigDecimal("CenaEw"));
		quantity = TNumbersFactory.createNumber(man.getBigDecimal("quantity"));
		taxRate = TNumbersFactory.createNumber(man.getBigDecimal("Stawka"));
		itemValue_TypTowaru = man.getInteger("TypTowaru");
		towId = man.getInteger("towid");
		receiptItemId = man.getInteger("receiptitemid");
		if (man.hasField("LotClearFromMM") && man.getValueList("LotClearFromMM")!=null){
			ValueList3 lots = man.getValueList("LotClearFromMM");
			INumber sumQuantity = TNumbersFactory.ZERO;
			INumber sumPrice = TNumbersFactory.ZERO;
			for (int i = 0; i < lots.size(); i++){
				FieldAccessor ma = (FieldAccessor)lots.getItem(i);
				Object obj = null;	
				INumber price = null;
				// A lot without a purchaseprice is valued at magPrice.
				if (ma.getBigDecimal("purchaseprice")==null) price = this.magPrice;
					else price = TNumbersFactory.createNumber(ma.getBigDecimal("purchaseprice"));
				// Price and quantity are both taken as absolute values, so negative lots still add
				// positively to the average.
				if (price.isNegative()) price = price.negate();
				INumber quantity = TNumbersFactory.createNumber(ma.getBigDecimal("quantity"));
				if (quantity.isNegative()) quantity = quantity.negate();
				// Each lot's value is rounded to two places before it is summed. For example, lots
				// of 2 at 10.00 and 3 at 12.50 give sumPrice 57.50 and sumQuantity 5, so
				// averageCost is 11.5, computed to four places.
				sumPrice= sumPrice.add(quantity.multiply(price).round(2));
				sumQuantity = sumQuantity.add(quantity);
			}
			if (sumQuantity!=null && !sumQuantity.isZero())
				averageCost = sumPrice.divideStd(sumQuantity, 4);
		}
		if (man.hasField("Barcode")) barcode = man.getString("Barcode");
	
	}

	public INumber getAverageCost(){
		return averageCost;
	}

	public INumber getQuantity() {
		return quantity;
	}

	public INumber getUnitPrice() {
		return unitPrice;
	}

	public INumber getMagPrice() {
		return magPrice;
	}

	public INumber getTaxRate() {
		return taxRate;
	}

	public int getItemId() {
		return towId;
	}

	public int getReceiptItemId() {
		return receiptItemId;
	}

	public int getItemType() {
		return itemValue_TypTowaru;
	}

	public INumber getNetAmount() {
		return unitPrice.multiply(quantity).round(2);
	}

	public INumber getTaxAmount() {
		// The tax for one unit comes from taxOf, is multiplied by the quantity, and is rounded
		// once at the end.
		return ReceiptItems.taxOf(taxRate, unitPrice).multiply(quantity).round(2);
	}

	public INumber getMagAmount() {
		return magPrice.multiply(quantity).round(2);
	}

	/**
	 * Computes the gross of the already rounded mag amount, rounds it, then subtracts that amount.
	 * This is tax on the line total, not per unit as in getMagTaxAmount, so the two results can
	 * differ by rounding.
	 */
	public INumber getMagTaxDifference() {
		return ReceiptItems.grossOf(taxRate, getMagAmount()).round(2)
				.subtract(getMagAmount());
	}

	public INumber getMagTotal() {
		return magPrice.multiply(quantity).round(2);
	}

	public INumber getMagTaxAmount() {
		return ReceiptItems.taxOf(taxRate, magPrice).multiply(quantity).round(2);
	}

	public INumber getTaxedNetAmount() {
		return ReceiptItems.grossOf(taxRate, unitPrice).multiply(quantity)
				.round(2);
	}

	public boolean isPositiveQuantity() {
		return quantity.isPositive();
	}

	public String getBarcode() {
		return barcode;
	}
}
