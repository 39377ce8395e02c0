/*
 * Resolves text reference placeholders for one product from a snapshot taken at construction. The
 * constructor reads names, prices, unit, VAT rate, barcode, package and product group data from a
 * Receipt14 and stores them as formatted strings. resolve then returns the stored string for a
 * ReferenceKind, and only the current time and date are computed at resolve time. Values whose
 * lookup failed or whose inputs were missing stay null, and resolve answers those with an empty
 * string.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Odpowiada za uzupe³nianie tekstów z informacjami o towarze, wed³ug regu³ zdefiniowanych
 * dla referencji ("${nazwa_referencji}") u¿yty w tekœcie.
 * 
 */
public class ProductRefValues implements ReferenceResolver {
	
	/**
	 * A null in any of these fields marks an absent value. resolve turns it into an empty string
	 * instead of returning null.
	 */
	private String barcode = null;
	private String name =  null;
	private String shortName =  null;
	private String price1 =  null;
	private String price2 =  null;
	private String price3 =  null;
	private String price4 =  null;
	private String unitName = null;
	private String pricePerUnit = null;
	private String price2PerUnit = null;
	private String price3PerUnit = null;
	private String vatRate = null;
	private String priceOfPackage = null;
	private String price1WithPackage = null;
	private String assortmentName = null;
	
	/**
	 * These start empty but are overwritten unconditionally by the constructor, and resolve
	 * returns them without a null check.
	 */
	private String pkwiu = ""; 
	private String description1 = ""; 
	private String description2 = "";
	private String description3 = "";
	private String description4 = "";
	private String notes = "";
	
	private String price1InCurrency = null;
	private String currencyRate = null;

	/**
	 * These stay empty unless the matching constructor argument is non-null.
	 */
	private String receivable = "";
	private String quantityOfGoods ="";
	
	public ProductRefValues(Receipt14 resultingItem, INumber currencyRate,INumber quantityOfGoods, INumber receivable)
	{
		try {
			// When no default barcode exists, a CategoryException leaves barcode null, so
			// REF_PRODUCT_BARCODE resolves to an empty string.
			barcode = new String(resultingItem.getDefaultBarcode().getCode());
		}
		catch(CategoryException ce) {}
		
		try
		{
			// Without a package, priceOfPackage stays null in the same way.
			priceOfPackage = resultingItem.getPackage().getPrice1(true).toStringFormatted("0.00");
		}
		catch(CategoryException ce) {}
		
		name = new String(resultingItem.getName());
		// shortName is also taken from getName, so both name references resolve to the same text.
		shortName = new String(resultingItem.getName());
		price1 = resultingItem.getPrice1(true).toStringFormatted("0.00");
		price2 = resultingItem.getPrice2(true).toStringFormatted("0.00");
		price3 = resultingItem.getPrice3(true).toStringFormatted("0.00");
		price4 = resultingItem.getPrice4(true).toStringFormatted("0.00");
		
		unitName = new String(resultingItem.getUnit().getName());
		// Per-unit prices divide each price by getPriceForUnit to 2 places, but only when that
		// divisor exists and is non-zero. For example, 12.00 with a divisor of 0.50 gives 24.00.
		// Otherwise the three per-unit fields stay null.
		if ((resultingItem.getPriceForUnit()!=null)&&(!resultingItem.getPriceForUnit().isZero()))
		{
			pricePerUnit = new String(resultingItem.getPrice1(true).divideStd(resultingItem.getPriceForUnit(),2).toStringFormatted("0.00"));
			price2PerUnit = new String(resultingItem.getPrice2(true).divideStd(resultingItem.getPriceForUnit(),2).toStringFormatted("0.00"));
			price3PerUnit = new String(resultingItem.getPrice3(true).divideStd(resultingItem.getPriceForUnit(),2).toStringFormatted("0.00"));
		}
		vatRate = new String(resultingItem.getVatRate().getText());
		try {
			assortmentName = new String(resultingItem.getProductGroup().getName());
		}
		catch(DataException de) {}
		
		pkwiu = resultingItem.getPkwiu();
		description1 = resultingItem.getDescription(1);
		description2 = resultingItem.getDescription(2); 
		description3 = resultingItem.getDescription(3); 
		description4 = resultingItem.getDescription(4); 
		notes = resultingItem.getDescription(5);
		
		try
		{
			// Price 1 plus the package price, for example 10.00 + 0.50 = 10.50. Without a package,
			// this falls back to the plain price1 string.
			price1WithPackage = resultingItem.getPrice1(true).add(resultingItem.getPackage().getPrice1(true)).toStringFormatted("0.00");
		}
		catch(CategoryException ce)
		{
			price1WithPackage = price1;
		}
		
		// currencyRate must not be null, unlike receivable and quantityOfGoods. A zero or negative
		// rate leaves both currency fields null. At rate 4.00, a price of 40.00 gives 10.00.
		if (currencyRate.isPositive())
		{
			price1InCurrency = new String(resultingItem.getPrice1(true).divideStd(currencyRate, 2).toStringFormatted("0.00"));
			this.currencyRate = currencyRate.toStringFormatted("0.00");
		}
		
		// The parameter shadows the field here, so a null argument keeps the field's empty string.
		if(receivable != null) {
			this.receivable = receivable.toStringFormatted("0.00");
		}
		
		if(quantityOfGoods != null) {
			this.quantityOfGoods = quantityOfGoods.toStringFormattedNoTrailingZeros( 3 );
		}
		
	}
	
	@Override
	public String resolve(ReferenceKind ref)
	{
		// A kind not listed, or a listed kind whose value is null, falls through to the empty
		// string at the end.
		switch(ref)
		{
			case REF_TIME_CURRENT: {
				// Time and date are read from DateFactory.now() on each call, so they show when
				// the text is resolved, not when the product was read.
				return DateFactory.now().format("HH:mm");
			}
			case REF_DATE_CURRENT: {
				return DateFactory.now().format("dd.MM.yyyy");
			}
			case REF_PRODUCT_NAME: {
				if(name!=null) return name;
				break;
			}
			case REF_NAZWA_ASORTYMENTU: {
				if(assortmentName!=null) return assortmentName;
				break;
			}
			case REF_PRODUCT_NAME_SHORT: {
				if(shortName!=null) return shortName;
				break;
			}
			case REF_PRODUCT_PRICE_1: {
				if(price1!=null) return price1;
				break;
			}
			case REF_PRODUCT_PRICE_1_AND_PACKAGE: {
				if(price1WithPackage!=null) return price1WithPackage;
				break;
			}
			case REF_PRODUCT_PRICE_1_CURR: {
				if(price1InCurrency!=null) return price1InCurrency;
				break;
			}
			case REF_CURR_RATE: {
				if(currencyRate!=null) return currencyRate;
				break;
			}
			case REF_PRODUCT_PRICE_2: {
				if(price2!=null) return price2;
				break;
			}
			case REF_PRODUCT_PRICE_3: {
				if(price3!=null) return price3;
				break;
			}
			case REF_PRODUCT_PRICE_4: {
				if(price4!=null) return price4;
				break;
			}
			case REF_PRODUCT_PRICE_OF_PACKAGE: {
				if(priceOfPackage!=null) return priceOfPackage;
				break;
			}
			case REF_PRODUCT_PRICE_PER_UNIT: {
				if(pricePerUnit!=null) return pricePerUnit;
				break;
			}
			case REF_PRODUCT_PRICE_2_PER_UNIT: {
				if(price2PerUnit!=null) return price2PerUnit;
				break;
			}
			case REF_PRODUCT_PRICE_3_PER_UNIT: {
				if(price3PerUnit!=null) return price3PerUnit;
				break;
			}
			case REF_PRODUCT_UNIT_NAME:{
				if(unitName!=null) return unitName;
				break;
			}
			case REF_PRODUCT_VAT_RATE:{
				if(vatRate!=null) return vatRate;
				break;
			}
			case REF_PRODUCT_BARCODE:{
				if(barcode!=null) return barcode;
				break;
			}
			case REF_PRODUCT_PKWIU:{
				// From here on, values are returned directly, so a null from the Receipt14 getters
				// would come back as null rather than as an empty string.
				return pkwiu ;
			}
			case REF_PRODUCT_DESCRIPTION_1:{
				return description1 ;
			}
			case REF_PRODUCT_DESCRIPTION_2:{
				return description2 ;
			}
			case REF_PRODUCT_DESCRIPTION_3:{
				return description3 ;
			}
			case REF_PRODUCT_DESCRIPTION_4:{
				return description4 ;
			}
			case REF_PRODUCT_NOTES:{
				return notes ;
			}
			case REF_NALEZNOSC_PRICE_1:{
				return receivable ;
			}
			case REF_ILOSC_TOWARU:{
				return quantityOfGoods;
			}
			
			
		}
		return "";
	}

	

}
