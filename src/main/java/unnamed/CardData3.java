/*
 * Holds one card's customer, limit, vehicle and lock data in final fields that are set once by the
 * constructor and read back only through the CardDataSource getters. copyOf turns any
 * CardDataSource into this class, returning the argument itself when it already is one and
 * otherwise reading every getter into a new instance; fromXml builds an instance from the
 * attributes of one XmlNode2. Both factories pass the 24 values in the constructor's parameter
 * order, which differs from the field declaration order, so a field that is added or moved must be
 * changed in the constructor, both factories and the getters together.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * No method here reassigns a field after construction, which is what lets copyOf hand back the
 * caller's own object instead of a separate copy when it is already a CardData3.
 */
public class CardData3 implements CardDataSource {

	// ta statyczna metoda pozwala przekszta³ciæ dowolny obiekt, który implementuje interfejs 'CardDataSource'
	// do NIEZMIENNEJ klasy 'CardData3', nie tworzy nowego obiektu je¿eli podany jest ju¿ obiektem CardData3
	static CardData3 copyOf(CardDataSource source) throws CustomerException
	{
		// jeœli podano ju¿ poprawn¹ klasê, która implementuje brakuj¹cy interfejs to po prostu zwracamy go
		if (source instanceof CardData3) return (CardData3) source;
	
		// je¿eli jest jakaœ klasa, która nie implementuj brakuj¹cych interfejsów, to tworzymy nowy obiekt 'CardData3'
		return new CardData3(source.getCku(), source.getId(), source.getCustomerCode(), source.getNameLong(), source.getNameShort(), source.getNip(), 
				source.getCity(), source.getStreet(), source.getPostalCode(), source.getPhoneNo(), source.getEmail(), source.getCardValidThru(), 
				source.getPaymentCurrentLimit(), source.getPaymentOfflineLimit(), source.getFleetName(), source.getContract(), source.getCarRegNo(), 
				source.getCarDriverName(), source.isMandatoryCarRegNo(), source.isMandatoryCarDriverName(), source.isMandatoryCarCounterValue(), source.getPinHash(), 
				source.isCardLocked(), source.isContractLocked());
	}
	
	// ten statyczny konstruktor tworzy obiekt 'CardData3' na podstawie wêz³a XML
	static CardData3 fromXml(XmlNode2 node)
	{
		// Text attributes are passed on exactly as getAttribute returns them, with no trimming or
		// checking; only the date, the two limits and the five flags below are converted.
		String cku = node.getAttribute("cku");
		String id = node.getAttribute("id");
		String customerCode = node.getAttribute("customerCode");
		String nameLong = node.getAttribute("nameLong");
		String nameShort = node.getAttribute("nameShort");
		String nip = node.getAttribute("nip");
		String city = node.getAttribute("city");
		String street = node.getAttribute("street");
		String postalCode = node.getAttribute("postalCode");
		String phoneNo = node.getAttribute("phoneNo");
		String email = node.getAttribute("email");
		CalendarDate cardValidThru = null;
		
		// A cardValidThru that DateFactory rejects does not fail the parse: the fixed fallback
		// value is parsed instead, and only if that also throws is the stack trace printed and
		// cardValidThru left null, so callers of getCardValidThru may still see null.
		try { cardValidThru = DateFactory.fromCompact(node.getAttribute("cardValidThru")); } catch (DateException ex) {
			// w przypadku wyst¹pienia b³êdnej daty to mo¿emy sobie przyj¹æ, ¿e jest to data w przysz³oœci
			try { cardValidThru = DateFactory.fromCompact("20991231235959999"); } catch (DateException ex2)  { ex2.printStackTrace(); }
		}
		
		String paymentCurrentLimitString = node.getAttribute("paymentCurrentLimit");
		INumber paymentCurrentLimit = null;
		// If createNumber throws NumberFormatException the limit becomes TNumbersFactory.ZERO
		// rather than failing the whole card; any other exception from it is not caught here and
		// leaves fromXml.
		try { paymentCurrentLimit = TNumbersFactory.createNumber(paymentCurrentLimitString); } catch (NumberFormatException e)  {	paymentCurrentLimit = TNumbersFactory.ZERO; }
		
		String paymentOfflineLimitString = node.getAttribute("paymentOfflineLimit");
		INumber paymentOfflineLimit = null;
		// Same rule as the current limit: an offline limit that fails with NumberFormatException
		// becomes ZERO.
		try { paymentOfflineLimit = TNumbersFactory.createNumber(paymentOfflineLimitString); } catch (NumberFormatException e)  {	paymentOfflineLimit = TNumbersFactory.ZERO; }
		
		String fleetName = node.getAttribute("fleetName");
		String contract = node.getAttribute("contract");
		String carRegNo = node.getAttribute("carRegNo");
		String carDriverName = node.getAttribute("carDriverName");
		// Boolean.parseBoolean gives true only for the text true in any letter case; null, yes, 1
		// or any other value gives false, so a missing flag reads as not mandatory.
		boolean isMandatoryCarRegNo = Boolean.parseBoolean(node.getAttribute("isMandatoryCarRegNo"));
		boolean isMandatoryCarDriverName = Boolean.parseBoolean(node.getAttribute("isMandatoryCarDriverName"));
		boolean isMandatoryCarCounterValue = Boolean.parseBoolean(node.getAttribute("isMandatoryCarCounterValue"));
		String pinHash = node.getAttribute("pinHash");
		// The lock flags follow the same parseBoolean rule, so a card whose isCardLocked attribute
		// reads TRUE is locked while one reading 1 is not.
		boolean isCardLocked = Boolean.parseBoolean(node.getAttribute("isCardLocked"));
		boolean isContractLocked = Boolean.parseBoolean(node.getAttribute("isContractLocked"));

		// zwracamy nowy obiekt, stworzony z elementów œcie¿ki XML
		return new CardData3(cku, id, customerCode, nameLong, nameShort, nip, city, street, postalCode, phoneNo, email, cardValidThru,
				paymentCurrentLimit, paymentOfflineLimit, fleetName, contract, carRegNo, carDriverName, isMandatoryCarRegNo, isMandatoryCarDriverName,
				isMandatoryCarCounterValue, pinHash, isCardLocked, isContractLocked);
	}
	
	/**
	 * Each field is final and assigned once in the constructor; the constructor's parameter order
	 * (cku, id, customerCode, ...), not this list, is what copyOf and fromXml must follow.
	 */
	private final String cku;
	private final String customerCode;
	private final String city;
	private final String email;
	private final String id;
	private final String nameLong;
	private final String nameShort;
	private final String nip;
	private final String phoneNo;
	private final String postalCode;
	private final String street;
	private final CalendarDate cardValidThru;
	private final INumber paymentCurrentLimit;
	private final INumber paymentOfflineLimit;
	private final String fleetName;
	private final String contract;
	private final String carRegNo;
	private final String carDriverName;
	private final boolean isMandatoryCarRegNo;
	private final boolean isMandatoryCarDriverName;
	private final boolean isMandatoryCarCounterValue;
	private final String pinHash;
	private final boolean isCardLocked;
	private final boolean isContractLocked;
	
	/**
	 * Stores each argument without null or range checks, so null strings, a null cardValidThru
	 * coming from fromXml, or any limit value are kept exactly as given.
	 */
	public CardData3(String cku, String id, String customerCode, String nameLong, String nameShort, String nip, String city, String street, String postalCode, String phoneNo, 
			String email, CalendarDate cardValidThru, INumber paymentCurrentLimit, INumber paymentOfflineLimit, String fleetName, String contract, String carRegNo, String carDriverName, 
			boolean isMandatoryCarRegNo, boolean isMandatoryCarDriverName, boolean isMandatoryCarCounterValue, String pinHash, boolean isCardLocked, boolean isContractLocked)
	{
		this.cku = cku;
		this.customerCode = customerCode;
		this.city = city;
		this.email = email;
		this.id = id;
		this.nameLong = nameLong;
		this.nameShort = nameShort;
		this.nip = nip;
		this.phoneNo = phoneNo;
		this.postalCode = postalCode;
		this.street = street;
		this.cardValidThru = cardValidThru;
		this.paymentCurrentLimit = paymentCurrentLimit;
		this.paymentOfflineLimit = paymentOfflineLimit;
		this.fleetName = fleetName;
		this.contract = contract;
		this.carRegNo = carRegNo;
		this.carDriverName = carDriverName;
		this.isMandatoryCarRegNo = isMandatoryCarRegNo;
		this.isMandatoryCarDriverName = isMandatoryCarDriverName;
		this.isMandatoryCarCounterValue = isMandatoryCarCounterValue;
		this.pinHash = pinHash;
		this.isCardLocked = isCardLocked;
		this.isContractLocked = isContractLocked;
	}
	
	// NIEZMIENNA wersja obiektu jest udostêpniona tylko za pomoc¹ metod, która zwracaj¹ z poziomu interfejsu
	@Override public String getCku() { return cku; }
	/**
	 * Each getter returns its field directly with no computation, so callers see exactly the
	 * values passed to the constructor.
	 */
	@Override public String getCustomerCode() { return customerCode; }
	@Override public String getCity() { return city; }
	@Override public String getEmail() { return email; }
	@Override public String getId() { return id; }
	@Override public String getNameLong() { return nameLong; }
	@Override public String getNameShort() { return nameShort; }
	@Override public String getNip() { return nip; }
	@Override public String getPhoneNo() { return phoneNo; }
	@Override public String getPostalCode() { return postalCode; }
	@Override public String getStreet() { return street; }
	@Override public INumber getPaymentCurrentLimit() { return paymentCurrentLimit; }
	@Override public String getFleetName() { return fleetName; }
	@Override public String getContract() { return contract; }
	@Override public String getCarRegNo() { return carRegNo; }
	@Override public String getCarDriverName() { return carDriverName; }
	@Override public boolean isMandatoryCarRegNo() { return isMandatoryCarRegNo; }
	@Override public boolean isMandatoryCarDriverName() { return isMandatoryCarDriverName; }
	@Override public boolean isMandatoryCarCounterValue() { return isMandatoryCarCounterValue; }
	@Override public String getPinHash() { return pinHash; }
	@Override public boolean isCardLocked() { return isCardLocked; }
	@Override public boolean isContractLocked() { return isContractLocked; }

	/**
	 * Can return null when fromXml could parse neither the given date nor its fallback.
	 */
	@Override
	public CalendarDate getCardValidThru() {
		return cardValidThru;
	}
	
	@Override
	public INumber getPaymentOfflineLimit() {
		return paymentOfflineLimit;
	}
}
