/*
 * Builds one receipt line from a data row and serializes it for a receipt submission. The
 * constructor reads quantity, the return flag, price and tax rate. It derives a gross unit price
 * via ItemPriceCalculator.addVat and a line value, both rounded to two places. It then formats the
 * VAT rate and composes prodName from name, unit, card code and VAT text.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptPosition3
{
	private final int position;
	private INumber quantity;
	private INumber price;
	private INumber lineValue;
	private String prodCode;
	private String vat;
	private String currency;
	private String prodName;
	private String receiptNumber;
	private CalendarDate clock;
	private boolean isPackage;
	private boolean isReturn;
	
	public ReceiptPosition3(int position, FieldAccessor dr, String currency, String RodNumber, CalendarDate clock, String cardCode) throws DataException
	{
		super();
		
		this.position = position;
		quantity = TNumbersFactory.createNumber(dr.getObject("Ilosc").toString());
		isReturn = dr.getBoolean("IsZwrot");
		
		INumber itemPrice = TNumbersFactory.createNumber(dr.getBigDecimal("cenaporab"));
		INumber taxRate = TNumbersFactory.createNumber(dr.getInteger("stawka").intValue());
		price = ItemPriceCalculator.addVat(taxRate, itemPrice).round(2);
		// Uses the already rounded price, so 3.33 times quantity 3 gives 9.99 rather than a
		// product of unrounded values.
		lineValue = price.multiply(quantity).round(2);

		prodCode = dr.getString("kodkreskowy");
		
		this.currency = currency;
		
		this.receiptNumber = RodNumber;
		this.clock = clock;
		
		// A positive rate r becomes r/100 with two decimals, so 23 gives "0.23". Zero stays "0"
		// and any negative rate becomes "-1".
		String vatt = "0";
		if (taxRate.isPositive())
			vatt = taxRate.divideStd(TNumbersFactory.HUNDRED,2).toStringFormatted("0.00");
		else if (taxRate.isNegative())
			vatt = "-1";
		this.vat = vatt;
		
		buildName(dr.getString("NazwaTowaru"), dr.getString("jednostka"), cardCode, vatt);
	}
	
	public void buildName(String prodName, String unit, String cardCode, String vat)
	{
		// Parts are joined by "{=}": "Milk", "l", "123", "0.05" give "Milk{=}l{=}123{=}0.05".
		String s = "{=}";
		StringBuilder sb = new StringBuilder();
		sb.append(prodName).append(s);
		sb.append(unit).append(s);
		sb.append(cardCode).append(s);
		sb.append(vat);
		
		this.prodName = sb.toString();
	}
	
	/**
	 * totalPositions comes from the caller; ReceiptSubmission passes its position count.
	 * Timestamps are formatted from the stored clock at call time.
	 */
	public JsonObject toRequest(int totalPositions) 
	{
		JsonObject toRequest = new JsonObject();
		
		toRequest.put("receiptNumber", receiptNumber);
	    toRequest.put("timestampDate", clock.format2("yyyy.MM.dd"));
	    toRequest.put("timestampTime", clock.format2("HH:mm:ss"));
	    toRequest.put("position", String.valueOf(position));
	    
	    toRequest.put("totalPositions", String.valueOf(totalPositions));
	    toRequest.put("group", 0);
	    toRequest.put("quantity", quantity.toStringFormatted("0.000"));
	    toRequest.put("price", price.toStringFormatted("0.00"));
	    toRequest.put("value", lineValue.toStringFormatted("0.00"));
	    
	    toRequest.put("prodCode", prodCode);
	    // The same product code fills both prodCode and prodBarcode.
	    toRequest.put("prodBarcode", prodCode);
	    toRequest.put("vat", vat);
	    toRequest.put("currency", currency);
	    toRequest.put("prodName", prodName);
	    
	    toRequest.put("isPackage", isPackage);
	    toRequest.put("isReturn", isReturn);
	    // isCancelled is always sent as false.
	    toRequest.put("isCancelled", false);
	    
	    return toRequest;
	}
	
	
}
