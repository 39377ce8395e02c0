/*
 * Holds one receipt line's identifiers, names, VAT rate, price modifier, product type, group,
 * unit, precision, price levels, line totals and spot data in final fields and maps them onto the
 * ReceiptPosition getters. copyOf returns a ReceiptItem3 as is and otherwise rebuilds one by
 * passing each getter's value into the matching constructor slot; fromXml reads the same values
 * from the attributes of one XmlNode2 and wraps any failure in FiscaltrustException; toXml writes
 * them as children of an item element. Receipt3 calls fromXml, copyOf and toXml for each of its
 * items.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Getter names do not match the fields they return (getCode returns cku, getAmount vat, getOrder
 * precision), and copyOf feeds each getter into the constructor slot of that same field, so the
 * getter list and the constructor order must be changed together or a copy would shift values into
 * the wrong fields.
 */
public class ReceiptItem3 implements ReceiptPosition {
	
	// ta statyczna metoda pozwala przekszta³ciæ dowolny obiekt, który implementuje interfejs 'ReceiptPosition'
	// do NIEZMIENNEJ klasy 'ReceiptItem3', nie tworzy nowego obiektu je¿eli podany jest ju¿ obiektem ReceiptItem3
	static ReceiptItem3 copyOf(ReceiptPosition source)
	{
		// jeœli podano ju¿ poprawn¹ klasê, która implementuje brakuj¹cy interfejs to po prostu zwracamy go
		if (source instanceof ReceiptItem3) return (ReceiptItem3) source;
	
		// je¿eli jest jakaœ klasa, która nie implementuj brakuj¹cych interfejsów, to tworzymy nowy obiekt 'ReceiptItem3'
		return new ReceiptItem3(source.getId(), source.getCode(), source.getGroupCode(), source.getSku(), source.getCategory(), 
				source.getTitle(), source.getAmount(), source.getStatus(), source.getItemKind(), source.getComment(), 
				source.getNote(), source.getTag(), source.getRemark(), source.getOrder(), source.getNet(), source.getGross(), 
				source.getTax(), source.getDiscount(), source.getTotal(), source.getBalance(), source.getPaid(), source.getChange(), 
				source.getSurcharge(), source.getRounding(), source.getDeposit(), source.getPayer(), source.getSettings(), source.getWeight(), 
				source.getVolume());
	}
		
	// ten statyczny konstruktor tworzy obiekt 'ReceiptItem3' na podstawie wêz³a XML
	static ReceiptItem3 fromXml(XmlNode2 node) throws FiscaltrustException
	{
		// As in Receipt3.fromXml, the catch takes every Throwable, so a missing attribute, a bad
		// number or date, or an unknown enum name all come out as one FiscaltrustException with
		// the cause attached.
		try
		{
			
		String id = node.getAttribute("id");
		String cku = node.getAttribute("cku");
		String barcode = node.getAttribute("barcode");
		String acceptorCode = node.getAttribute("acceptorCode");
		String nameLong = node.getAttribute("nameLong");
		String nameShort = node.getAttribute("nameShort");
		// vat is parsed as a number and is written back by toXml with two decimal places.
		INumber vat = TNumbersFactory.createNumber(node.getAttribute("vat"));
		// priceModifier must name a ReceiptStatus constant and productType an ItemKind constant
		// exactly; otherwise valueOf throws and the whole item fails.
		ReceiptStatus priceModifier = ReceiptStatus.valueOf(node.getAttribute("priceModifier"));
		ItemKind productType = ItemKind.valueOf(node.getAttribute("productType"));
		String groupCku = node.getAttribute("groupCku");
		String groupId = node.getAttribute("groupId");
		String groupName = node.getAttribute("groupName");
		String unitName = node.getAttribute("unitName");
		// precision is parsed with Integer.valueOf and unboxed, so only whole numbers within int
		// range pass; it is read back through getOrder.
		int precision = Integer.valueOf(node.getAttribute("precision"));
		INumber pricePurchaseNet = TNumbersFactory.createNumber(node.getAttribute("pricePurchaseNet"));
		INumber price1Brt = TNumbersFactory.createNumber(node.getAttribute("price1Brt"));
		INumber price2Brt = TNumbersFactory.createNumber(node.getAttribute("price2Brt"));
		INumber price3Brt = TNumbersFactory.createNumber(node.getAttribute("price3Brt"));
		INumber price4Brt = TNumbersFactory.createNumber(node.getAttribute("price4Brt"));
		// Read from the attribute lineDiscountBrt, but toXml writes it under the element name
		// lineValueDiscountBrt.
		INumber lineDiscountBrt = TNumbersFactory.createNumber(node.getAttribute("lineDiscountBrt"));
		INumber linePriceBrt = TNumbersFactory.createNumber(node.getAttribute("linePriceBrt"));
		INumber lineQuantity = TNumbersFactory.createNumber(node.getAttribute("lineQuantity"));
		INumber lineValueBrt = TNumbersFactory.createNumber(node.getAttribute("lineValueBrt"));
		INumber lineValueNet = TNumbersFactory.createNumber(node.getAttribute("lineValueNet"));
		INumber lineValueVat = TNumbersFactory.createNumber(node.getAttribute("lineValueVat"));
		String spotCode = node.getAttribute("spotCode");
		// spotDateTime uses the same compact form as Receipt3's receiptTime and, unlike
		// CardData3's card date, has no fallback, so a bad value fails the item.
		CalendarDate spotDateTime = DateFactory.fromCompact(node.getAttribute("spotDateTime"));
		INumber spotBaseNet = TNumbersFactory.createNumber(node.getAttribute("spotBaseNet"));
		INumber spotPriceAddBrt = TNumbersFactory.createNumber(node.getAttribute("spotPriceAddBrt"));
		
		// zwracamy nowy obiekt, stworzony z elementów œcie¿ki XML
		return new ReceiptItem3(id, cku, barcode, acceptorCode, nameLong, nameShort, vat, priceModifier, productType, groupCku,
				groupId, groupName, unitName, precision, pricePurchaseNet, price1Brt, price2Brt, price3Brt, price4Brt,
				lineDiscountBrt, linePriceBrt, lineQuantity, lineValueBrt, lineValueNet, lineValueVat, spotCode, spotDateTime,
				spotBaseNet, spotPriceAddBrt);
		} catch (Throwable e)
		{
			// wyj¹tki tutaj oznaczaj¹, ze jakieœ pole by³o nie rozpoznane
			throw new FiscaltrustException("Nieprawid\u0142owe pole", e);
		}
	}
	
	/**
	 * Like Receipt3.toXml it dereferences every enum, date and INumber field, so any of them being
	 * null throws NullPointerException; the groupId element is written before groupCku, the
	 * reverse of the order fromXml reads them.
	 */
	XmlElement toXml() {
		XmlElement xml = new XmlElement("item", "");
		xml.createChild("id", id);
		xml.createChild("cku", cku);
		xml.createChild("barcode", barcode);
		xml.createChild("acceptorCode", acceptorCode);
		xml.createChild("nameLong", nameLong);
		xml.createChild("nameShort", nameShort);
		xml.createChild("vat", vat.toStringFormatted("0.00"));
		xml.createChild("priceModifier", priceModifier.toString());
		xml.createChild("productType", productType.toString());
		xml.createChild("groupId", groupId);
		xml.createChild("groupCku", groupCku);
		xml.createChild("groupName", groupName);
		xml.createChild("unitName", unitName);
		xml.createChild("precision", String.valueOf(precision));
		xml.createChild("pricePurchaseNet", pricePurchaseNet.toStringFormatted("0.00"));
		xml.createChild("price1Brt", price1Brt.toStringFormatted("0.00"));
		xml.createChild("price2Brt", price2Brt.toStringFormatted("0.00"));
		xml.createChild("price3Brt", price3Brt.toStringFormatted("0.00"));
		xml.createChild("price4Brt", price4Brt.toStringFormatted("0.00"));
		xml.createChild("linePriceBrt", linePriceBrt.toStringFormatted("0.00"));
		// lineQuantity is the only value written with the pattern 0.000, three decimal places,
		// where prices and values use 0.00.
		xml.createChild("lineQuantity", lineQuantity.toStringFormatted("0.000"));
		xml.createChild("lineValueNet", lineValueNet.toStringFormatted("0.00"));
		xml.createChild("lineValueVat", lineValueVat.toStringFormatted("0.00"));
		xml.createChild("lineValueBrt", lineValueBrt.toStringFormatted("0.00"));
		xml.createChild("lineValueDiscountBrt", lineDiscountBrt.toStringFormatted("0.00"));
		xml.createChild("spotCode", spotCode);
		xml.createChild("spotDateTime", spotDateTime.toIsoString());
		xml.createChild("spotBaseNet", spotBaseNet.toStringFormatted("0.00"));
		xml.createChild("spotPriceAddBrt", spotPriceAddBrt.toStringFormatted("0.00"));
    
		return xml;
	}
		
	private final String barcode;
	private final String acceptorCode;
	private final String cku;
	private final String groupCku;
	private final String groupId;
	private final String groupName;
	private final String id;
	private final INumber lineDiscountBrt;
	private final INumber linePriceBrt;
	private final INumber lineQuantity;
	private final INumber lineValueBrt;
	private final INumber lineValueNet;
	private final INumber lineValueVat;
	private final String nameLong;
	private final String nameShort;
	private final INumber price1Brt;
	private final INumber price2Brt;
	private final INumber price3Brt;
	private final INumber price4Brt;
	private final ReceiptStatus priceModifier;
	private final INumber pricePurchaseNet;
	private final ItemKind productType;
	private final INumber vat;
	private final String unitName;
	private final int precision;
	private final String spotCode;
	private final CalendarDate spotDateTime;
	private final INumber spotBaseNet;
	private final INumber spotPriceAddBrt;
		
	/**
	 * Takes the values with no checks; precision and every INumber are stored as given, including
	 * null ones.
	 */
	public ReceiptItem3(String id, String cku, String barcode, String acceptorCode, String nameLong, String nameShort, INumber vat, ReceiptStatus priceModifier,
			ItemKind productType, String groupCku, String groupId, String groupName, String unitName, int precision, INumber pricePurchaseNet,
			INumber price1Brt, INumber price2Brt, INumber price3Brt, INumber price4Brt, INumber lineDiscountBrt, INumber linePriceBrt,
			INumber lineQuantity, INumber lineValueBrt, INumber lineValueNet, INumber lineValueVat, String spotCode, CalendarDate spotDateTime, 
			INumber spotBaseNet, INumber spotPriceAddBrt)
	{
		this.id = id;
		this.cku = cku;
		this.barcode = barcode;
		this.acceptorCode = acceptorCode;
		this.nameLong = nameLong;
		this.nameShort = nameShort;
		this.vat = vat;
		this.priceModifier = priceModifier;
		this.productType = productType;
		this.groupCku = groupCku;
		this.groupId = groupId;
		this.groupName = groupName;
		this.unitName = unitName;
		this.precision = precision;
		this.pricePurchaseNet = pricePurchaseNet;
		this.price1Brt = price1Brt;
		this.price2Brt = price2Brt;
		this.price3Brt = price3Brt;
		this.price4Brt = price4Brt;
		this.lineDiscountBrt = lineDiscountBrt;
		this.linePriceBrt = linePriceBrt;
		this.lineQuantity = lineQuantity;
		this.lineValueBrt = lineValueBrt;
		this.lineValueNet = lineValueNet;
		this.lineValueVat = lineValueVat;
		this.spotCode = spotCode;
		this.spotDateTime = spotDateTime;
		this.spotBaseNet = spotBaseNet;
		this.spotPriceAddBrt = spotPriceAddBrt;
	}
		
	// NIEZMIENNA wersja obiektu jest udostêpniona tylko za pomoc¹ metod, która zwracaj¹ z poziomu interfejsu
	@Override public String getCode() { return cku; }
	/**
	 * Continuing the mapping: getGroupCode gives barcode, getSku acceptorCode, getCategory
	 * nameLong, getTitle nameShort; getComment, getNote, getTag and getRemark give groupCku,
	 * groupId, groupName and unitName; getNet through getTotal give pricePurchaseNet and price1Brt
	 * to price4Brt.
	 */
	@Override public String getGroupCode() { return barcode; }
	@Override public String getId() { return id; }
	@Override public String getSku() { return acceptorCode; }
	@Override public String getCategory() { return nameLong; }
	@Override public String getTitle() { return nameShort; }
	@Override public INumber getAmount() { return vat; }
	@Override public ReceiptStatus getStatus() { return priceModifier; }
	@Override public ItemKind getItemKind() { return productType; }
	@Override public String getComment() { return groupCku; }
	@Override public String getNote() { return groupId; }
	@Override public String getTag() { return groupName; }
	@Override public String getRemark() { return unitName; }
	@Override public int getOrder() { return precision; }
	@Override public INumber getNet() { return pricePurchaseNet; }
	@Override public INumber getGross() { return price1Brt; }
	@Override public INumber getTax() { return price2Brt; }
	@Override public INumber getDiscount() { return price3Brt; }
	@Override public INumber getTotal() { return price4Brt; }
	/**
	 * getBalance through getDeposit return lineDiscountBrt, linePriceBrt, lineQuantity,
	 * lineValueBrt, lineValueNet and lineValueVat in that order, so getChange is the line
	 * quantity.
	 */
	@Override public INumber getBalance() { return lineDiscountBrt; }
	@Override public INumber getPaid() { return linePriceBrt; }
	@Override public INumber getChange() { return lineQuantity; }
	@Override public INumber getSurcharge() { return lineValueBrt; }
	@Override public INumber getRounding() { return lineValueNet; }
	@Override public INumber getDeposit() { return lineValueVat; }
	/**
	 * getWeight and getVolume return spotBaseNet and spotPriceAddBrt, getSettings the spot date
	 * and getPayer the spot code, matching the order copyOf passes them.
	 */
	@Override public INumber getWeight() { return spotBaseNet; }
	@Override public INumber getVolume() { return spotPriceAddBrt; }	
	@Override public CalendarDate getSettings() { return spotDateTime; }
	@Override public String getPayer() { return spotCode; }
}
