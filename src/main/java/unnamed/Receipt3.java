/*
 * Holds one receipt's header, card, customer, vehicle, totals, authorisation and currency data
 * plus its item list in final fields, exposed through the Receipt2 getters. copyOf returns a
 * Receipt3 argument as is and otherwise reads every getter, converting each item to ReceiptItem3;
 * fromXml reads the attributes of one XmlNode2 and the item children of its items node, turning
 * any failure into FiscaltrustException. toXml goes the other way, writing each value as a child
 * element of a receiptInfo element and appending the items through ReceiptItem3.toXml in stored
 * order.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The constructor's parameter order differs from the field declaration order; copyOf and fromXml
 * both follow the constructor's order, so reordering parameters means editing both calls.
 */
public class Receipt3 implements Receipt2 {

	// ta statyczna metoda pozwala przekszta³ciæ dowolny obiekt, który implementuje interfejs 'Receipt2'
	// do NIEZMIENNEJ klasy 'Receipt3', nie tworzy nowego obiektu je¿eli podany jest ju¿ obiektem Receipt3
	static Receipt3 copyOf(Receipt2 source)
	{
		// jeœli podano ju¿ poprawn¹ klasê, która implementuje brakuj¹cy interfejs to po prostu zwracamy go
		if (source instanceof Receipt3) return (Receipt3) source;
	
		// tablica zawiera tylko niezmienne obiekty, wiêc wybrane obiekty mog¹ byæ u¿yte bezpoœrednio
		ReceiptItem3[] itemsData = new ReceiptItem3[source.getItems().length];
		// getItems is called once for the length and again for each element, so the source is
		// expected to return the same items on every call; an empty source array gives a
		// zero-length items array.
		for (int i = 0; i < itemsData.length; i++)
		{
			// jeœli dana pozycja jest ju¿ niezmienn¹ wersj¹ pozycji to tylko j¹ zwracamy
			if (source.getItems()[i] instanceof ReceiptItem3)
				itemsData[i] = (ReceiptItem3) source.getItems()[i];
			else
				itemsData[i] = ReceiptItem3.copyOf(source.getItems()[i]);
		}
		
		// je¿eli jest jakaœ klasa, która nie implementuj brakuj¹cych interfejsów, to tworzymy nowy obiekt 'Receipt3'
		return new Receipt3(source.getReceiptNo(), source.getReceiptTime(), source.getEntryType(), source.getCardCode(), source.getCardTrack1(), source.getCardTrack2(),
				source.getCardTrack3(), source.getCustomerId(), source.getCustomerCku(), source.getCarRegNo(), source.getCarDriverName(), source.getCarCounterValue(),
				source.getValueNet(), source.getValueVat(), source.getValueBrt(), source.getValueDiscount(), itemsData, source.getAuthorisationCode(), source.getAuthorisationType(),
				source.getCarDriverCode(), source.getCurrencyCode(), source.getCurrencyRate());
	}
	
	// ten statyczny konstruktor tworzy obiekt 'Receipt3' na podstawie wêz³a XML
	static Receipt3 fromXml(XmlNode2 node) throws FiscaltrustException
	{
		// The single catch below takes any Throwable from these steps, so a bad date, an unknown
		// enum name, a non-numeric counter, a missing items child or a failed item all leave as
		// one FiscaltrustException carrying the original as its cause.
		try
		{
			
		String receiptNo = node.getAttribute("receiptNo");
		CalendarDate receiptTime = DateFactory.fromCompact(node.getAttribute("receiptTime"));
		// ServiceType.valueOf needs the exact constant name, so text in another letter case or
		// with spaces throws IllegalArgumentException and a null name throws NullPointerException;
		// the catch wraps both.
		ServiceType entryType = ServiceType.valueOf(node.getAttribute("entryType"));
		String cardCode = node.getAttribute("cardCode");
		String cardTrack1 = node.getAttribute("cardTrack1");
		String cardTrack2 = node.getAttribute("cardTrack2");
		String cardTrack3 = node.getAttribute("cardTrack3");
		// The XML attribute names customerID and customerCKU end in capitals, unlike the field
		// names and the customerId and customerCku elements that toXml writes.
		String customerId = node.getAttribute("customerID");
		String customerCku = node.getAttribute("customerCKU");
		String carRegNo = node.getAttribute("carRegNo");
		String carDriverName = node.getAttribute("carDriverName");
		// Integer.valueOf is unboxed to int; text such as 12.5 or a number above Integer.MAX_VALUE
		// throws NumberFormatException, which the catch wraps.
		int carCounterValue = Integer.valueOf(node.getAttribute("carCounterValue"));
		INumber valueNet = TNumbersFactory.createNumber(node.getAttribute("valueNet"));
		INumber valueVat = TNumbersFactory.createNumber(node.getAttribute("valueVat"));
		INumber valueBrt = TNumbersFactory.createNumber(node.getAttribute("valueBrt"));
		INumber valueDiscount = TNumbersFactory.createNumber(node.getAttribute("valueDiscount"));
		
		ArrayList<ReceiptItem3> itemList = new ArrayList<ReceiptItem3>();
		// Only children named item are parsed and others are skipped; a ReceiptItem3.fromXml
		// failure is already a FiscaltrustException and is wrapped once more by the catch here.
		for (XmlNode2 item: node.getChild("items").getChildren())
		{
			// interesuj¹ nas tylko wêz³y, które maj¹ nazwê "item"
			if (item.getName().equals("item"))
			{
				// dodajemy informacje o pozycji do listy pozycji paragonu
				itemList.add(ReceiptItem3.fromXml(item));
			}
		}
		ReceiptItem3[] items = itemList.toArray(new ReceiptItem3[itemList.size()]);
		
		String authorisationCode = node.getAttribute("authorisationCode");
		// OperatingMode.valueOf follows the same exact-name rule as entryType.
		OperatingMode authorisationType = OperatingMode.valueOf(node.getAttribute("authorisationType"));
		String carDriverCode = node.getAttribute("carDriverCode");
		String currencyCode = node.getAttribute("currencyCode");
		INumber currencyRate = TNumbersFactory.createNumber(node.getAttribute("currencyRate"));

		// zwracamy nowy obiekt, stworzony z elementów œcie¿ki XML
		return new Receipt3(receiptNo, receiptTime, entryType, cardCode, cardTrack1, cardTrack2, cardTrack3,
				customerId, customerCku, carRegNo, carDriverName, carCounterValue, valueNet, valueVat, valueBrt,
				valueDiscount, items,authorisationCode, authorisationType, carDriverCode, currencyCode, currencyRate);
		} catch (Throwable e)
		{
			// wyj¹tki tutaj oznaczaj¹, ze jakieœ pole by³o nie rozpoznane
			throw new FiscaltrustException("Nieprawid\u0142owe pole", e);
		}
	}
	
	/**
	 * Writes receiptTime with toIsoString, not the compact form fromXml reads, and throws
	 * NullPointerException if receiptTime, entryType, authorisationType or any INumber field is
	 * null, since each one is dereferenced.
	 */
	XmlElement toXml() {
		XmlElement xml = new XmlElement("receiptInfo", "");
		xml.createChild("receiptNo", receiptNo);
		xml.createChild("receiptTime", receiptTime.toIsoString());
		xml.createChild("entryType", entryType.toString());
		xml.createChild("cardCode", cardCode);
		xml.createChild("cardTrack1", cardTrack1);
		xml.createChild("cardTrack2", cardTrack2);
		xml.createChild("cardTrack3", cardTrack3);
		xml.createChild("customerId", customerId);
		xml.createChild("customerCku", customerCku);
		xml.createChild("carRegNo", carRegNo);
		xml.createChild("carDriverCode", carDriverCode);
		xml.createChild("carDriverName", carDriverName);
		xml.createChild("carCounterValue", String.valueOf(carCounterValue));
		xml.createChild("authorisationCode", authorisationCode);
		xml.createChild("authorisationType", authorisationType.toString());
		// Amounts use the pattern 0.00 for two decimal places, while currencyRate below uses
		// 0.0000 for four.
		xml.createChild("valueNet", valueNet.toStringFormatted("0.00"));
		xml.createChild("valueVat", valueVat.toStringFormatted("0.00"));
		xml.createChild("valueBrt", valueBrt.toStringFormatted("0.00"));
		xml.createChild("valueDiscount", valueDiscount.toStringFormatted("0.00"));
		xml.createChild("currencyCode", currencyCode);
		xml.createChild("currencyRate", currencyRate.toStringFormatted("0.0000"));
	
		XmlElement itemsElement = new XmlElement("items", "");
		// Items are written in array order, one element each from ReceiptItem3.toXml, under a
		// single items element that is added even when the receipt has no items.
		for (ReceiptItem3 item : items)
		{
			itemsElement.addChild(item.toXml());
		}
		xml.addChild(itemsElement);
			
		return xml;
	}
		
	private final String cardCode;
	private final String cardTrack1;
	private final String cardTrack2;
	private final String cardTrack3;
	private final String customerCku;
	private final String customerId;
	private final String receiptNo;
	/**
	 * Typed as ReceiptItem3 rather than the interface so toXml can call each item's toXml.
	 */
	private final ReceiptItem3[] items;
	private final INumber valueNet;
	private final INumber valueVat;
	private final INumber valueBrt;
	private final INumber valueDiscount;
	private final String carRegNo;
	private final String carDriverName;
	private final int carCounterValue;
	private final CalendarDate receiptTime;
	private final ServiceType entryType;
	private final String authorisationCode;
	private final OperatingMode authorisationType;
	private final String carDriverCode;
	private final String currencyCode;
	private final INumber currencyRate;
		
	public Receipt3(String receiptNo, CalendarDate receiptTime, ServiceType entryType, String cardCode, String cardTrack1, String cardTrack2, String cardTrack3,
			String customerId, String customerCku, String carRegNo, String carDriverName, int carCounterValue, INumber valueNet, INumber valueVat, INumber valueBrt,
			INumber valueDiscount, ReceiptItem3[] items, String authorisationCode, OperatingMode authorisationType, String carDriverCode, String currencyCode, INumber currencyRate)
	{
		this.receiptNo = receiptNo;
		this.receiptTime = receiptTime;
		this.entryType = entryType;
		this.cardCode = cardCode;
		this.cardTrack1 = cardTrack1;
		this.cardTrack2 = cardTrack2;
		this.cardTrack3 = cardTrack3;
		this.customerId = customerId;
		this.customerCku = customerCku;
		this.valueNet = valueNet;
		this.valueVat = valueVat;
		this.valueBrt = valueBrt;
		this.valueDiscount = valueDiscount;
		// The array is stored as passed, not copied; copyOf and fromXml each hand over an array
		// they have just built.
		this.items = items;
		this.carRegNo = carRegNo;
		this.carDriverName = carDriverName;
		this.carCounterValue = carCounterValue;
		this.authorisationCode = authorisationCode;
		this.authorisationType = authorisationType;
		this.carDriverCode = carDriverCode;
		this.currencyCode = currencyCode;
		this.currencyRate = currencyRate;
	}
		
	// NIEZMIENNA wersja obiektu jest udostêpniona tylko za pomoc¹ metod, która zwracaj¹ z poziomu interfejsu
	@Override public String getCardCode() { return cardCode; }
	@Override public String getCardTrack1() { return cardTrack1; }
	@Override public String getCardTrack2() { return cardTrack2; }
	@Override public String getCardTrack3() { return cardTrack3; }
	@Override public String getCustomerCku() { return customerCku; }
	@Override public String getCustomerId() { return customerId; }
	@Override public String getReceiptNo() { return receiptNo; }
	/**
	 * Returns the ReceiptItem3 array typed as ReceiptPosition[]; since Java arrays keep their
	 * runtime type, storing any other ReceiptPosition into it throws ArrayStoreException.
	 */
	@Override public ReceiptPosition[] getItems() { return items; }
	@Override public INumber getValueNet() { return valueNet; }
	@Override public INumber getValueVat() { return valueVat; }
	@Override public INumber getValueBrt() { return valueBrt; }
	@Override public INumber getValueDiscount() { return valueDiscount; }
	@Override public String getCarRegNo() { return carRegNo; }
	@Override public String getCarDriverName() { return carDriverName; }
	@Override public int getCarCounterValue() { return carCounterValue; }
	@Override public String getCarDriverCode() { return carDriverCode; }
	@Override public String getCurrencyCode() { return currencyCode; }
	@Override public INumber getCurrencyRate() { return currencyRate; }
	
	@Override
	public CalendarDate getReceiptTime() {
		return receiptTime;
	}

	@Override
	public ServiceType getEntryType() {
		return entryType;
	}
	
	@Override
	public String getAuthorisationCode() {
		return authorisationCode;
	}
	
	@Override
	public OperatingMode getAuthorisationType() {
		return authorisationType;
	}
}
