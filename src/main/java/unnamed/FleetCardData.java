/*
 * Holds fleet card fields and converts them to and from a TLV byte array: serialize packs
 * non-default values into a TlvContainer and returns cont.encrypt(cardName), while parse rebuilds
 * an object from TlvContainer.parse with a card name. Fields are public and mutable, and parse
 * starts from a reset instance, so any tag absent from the input keeps its default. Text is
 * written and read with one static encoding shared by every instance, so both directions use the
 * same character mapping.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 <p>Dane karty flotowej zapisywane jako lista elementow TLV: Tag(1B) + Length + Value(n * B)</p>
  <ul>
  <li>0xC1=ValidThru (data waznosci jako liczba yyyyMMdd) - integer
  <li>0xC2=Amount (kwota * 100) - integer
  <li>0xC3=CardHolder - octet-string
  <li>0xC4=DriverId - octet-string
  <li>0xC5=VehicleId - octet-string
  <li>0xC6=Odometer - octet-string
  <li>0xC7=ProductCode - octet-string
  <li>0xC8=ProductName - octet-string
  <li>0xC9=GroupCode - octet-string
  <li>0xCA=StationCode - octet-string
  <li>0xCB=SiteCode - octet-string
  <li>0xCC=ReceiptNote - octet-string
  <li>0xCD=ServiceCode - octet-string
  <li>0xCE=ExtraNote - octet-string
  <li>0xCF=ExtraInfo - octet-string
  <li>0xD0=Reference - octet-string
  <li>0xD6=Approved - integer
  <li>0xD7=Printed - integer
  <li>0xD8=Cancelled - integer
  </ul>
 */
public class FleetCardData {
	
	/**
	 * Initialised to null here but set by reset from the constructor; serialize needs it non-null.
	 */
	public CalendarDate expiryDate = null;
 	public INumber amount = TNumbersFactory.ZERO;
	public String cardHolder = "";
	public String driverId = "";
	public String vehicleId = "";
	public String odometer = "";
	public String productCode = "";
	public String productName = "";
	public String groupCode = "";
	public String stationCode = "";
	public String siteCode = "";
	public String receiptNote = "";
	public String serviceCode = "";
	public String extraNote = "";
	public String extraInfo = "";
	public String reference = "";
	
	public boolean approvedFlag = false;
	public boolean printedFlag = false;
	public boolean cancelledFlag = false;

	/**
	 * Kodowanie tekstow w elementach TLV
	 */
	private static Encoding encoding = Encoding.WINDOWS;

	public FleetCardData() {
		this.reset();
	}

	/**
	 * Restores every instance field to its default, with expiry 2099-12-31; if DateFactory.of
	 * throws, the remaining assignments are skipped and the exception is only printed.
	 */
	public void reset() {
		try {
			expiryDate = DateFactory.of(2099,12,31);
			amount = TNumbersFactory.ZERO;
			cardHolder = "";
			driverId = "";
			vehicleId = "";
			odometer = "";
			productCode = "";
			productName = "";
			groupCode = "";
			stationCode = "";
			siteCode = "";
			receiptNote = "";
			serviceCode = "";
			extraNote = "";
			extraInfo = "";
			reference = "";

			approvedFlag = false;
			printedFlag = false;
			cancelledFlag = false;
		} catch (DateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zapis danych do tablicy bajtow w postaci elementow TLV
	 * @return tablica bajtow z elementami TLV
	 */
	public byte[] serialize(String cardName) {

		// Items are added in tag order; expiry and the three flags are always written, while the
		// amount and each text field are written only when non-zero or non-empty, so parse sees
		// those as absent and keeps its defaults.
		TlvContainer cont = new TlvContainer();
	
		// ValidThru: data waznosci jako liczba yyyyMMdd
		int validThru = Integer.valueOf(expiryDate.toIsoString().substring(0,8));
		cont.add(TlvItem.intItem((byte) 0xc1, validThru, 4));

		// Amount: kwota w groszach
		if(!amount.isZero()) {
			// Converted to an integer count of hundredths, e.g. 12.34 becomes 1234 in a 6-byte
			// item; parse divides by 100 to restore it.
			int value = amount.multiply(TNumbersFactory.HUNDRED).asInt();
			cont.add(TlvItem.intItem((byte) 0xc2, value, 6));
		}

		if (cardHolder.length() != 0) cont.add(TlvItem.textItem((byte) 0xc3, cardHolder, encoding));
		if (driverId.length() != 0) cont.add(TlvItem.textItem((byte) 0xc4, driverId, encoding));
		if (vehicleId.length() != 0) cont.add(TlvItem.textItem((byte) 0xc5, vehicleId, encoding));
		if (odometer.length() != 0) cont.add(TlvItem.textItem((byte) 0xc6, odometer, encoding));
		if (productCode.length() != 0) cont.add(TlvItem.textItem((byte) 0xc7, productCode, encoding));
		if (productName.length() != 0) cont.add(TlvItem.textItem((byte) 0xc8, productName, encoding));
		if (groupCode.length() != 0) cont.add(TlvItem.textItem((byte) 0xc9, groupCode, encoding));
		if (stationCode.length() != 0) cont.add(TlvItem.textItem((byte) 0xca, stationCode, encoding));
		if (siteCode.length() != 0) cont.add(TlvItem.textItem((byte) 0xcb, siteCode, encoding));
		if (receiptNote.length() != 0) cont.add(TlvItem.textItem((byte) 0xcc, receiptNote, encoding));
		if (serviceCode.length() != 0) cont.add(TlvItem.textItem((byte) 0xcd, serviceCode, encoding));
		if (extraNote.length() != 0) cont.add(TlvItem.textItem((byte) 0xce, extraNote, encoding));
		if (extraInfo.length() != 0) cont.add(TlvItem.textItem((byte) 0xcf, extraInfo, encoding));
		if (reference.length() != 0) cont.add(TlvItem.textItem((byte) 0xd0, reference, encoding));
		// Flags are written as 1 or 0 in single-byte items; parse treats any non-zero value as
		// true.
		cont.add(TlvItem.intItem((byte) 0xd6, approvedFlag ? 1:0, 1));
		cont.add(TlvItem.intItem((byte) 0xd7, printedFlag ? 1:0, 1));
		cont.add(TlvItem.intItem((byte) 0xd8, cancelledFlag ? 1:0, 1));

		// Returns the output of encrypt with the card name rather than the plain items; parse
		// hands its card name to TlvContainer.parse for the reverse step.
		return cont.encrypt(cardName);
	}

	/**
	 * Odczyt danych z tablicy bajtow zawierajacej elementy TLV
	 * @return odczytane dane
	 */
	public static FleetCardData parse(byte[] dataIn, String cardName) throws ValidationException7 {

		// Starts from defaults via the constructor; each recognised item overwrites one field,
		// unknown tags match no case and are skipped, and a repeated tag leaves the last value.
		FleetCardData result = new FleetCardData();
		TlvContainer cont = TlvContainer.parse(dataIn, cardName);
		for (TlvItem it : cont.toArray()) {
			try {
				switch (it.getTag()) {
          case 0xc1: // yyyyMMdd => data waznosci (koniec dnia)
            // Padded to eight digits and suffixed with 235959999, e.g. 20991231 becomes the
            // compact string 20991231235959999, the end of that day.
            int validThru = it.getBcdInt();
            result.expiryDate = DateFactory.fromCompact(String.format("%08d235959999",validThru));
            break;
          case 0xc2:
            // kwota zapisana w groszach
            INumber value = TNumbersFactory.createNumber(it.getBcdInt());
            result.amount = value.divideStd(TNumbersFactory.HUNDRED, 2);
          	break;
          case 0xc3:
            result.cardHolder = it.getStringAs(encoding);
            break;
          case 0xc4:
            result.driverId = it.getStringAs(encoding);
            break;
          case 0xc5:
            result.vehicleId = it.getStringAs(encoding);
            break;
          case 0xc6:
            result.odometer = it.getStringAs(encoding);
            break;
          case 0xc7:
            result.productCode = it.getStringAs(encoding);
            break;
          case 0xc8:
            result.productName = it.getStringAs(encoding);
            break;
          case 0xc9:
            result.groupCode = it.getStringAs(encoding);
            break;
          case 0xca:
            result.stationCode = it.getStringAs(encoding);
            break;
          case 0xcb:
            result.siteCode = it.getStringAs(encoding);
            break;
          case 0xcc:
            result.receiptNote = it.getStringAs(encoding);
            break;
          case 0xcd:
            result.serviceCode = it.getStringAs(encoding);
            break;
          case 0xce:
            result.extraNote = it.getStringAs(encoding);
            break;
          case 0xcf:
            result.extraInfo = it.getStringAs(encoding);
            break;
          case 0xd0:
            result.reference = it.getStringAs(encoding);
            break;
          case 0xd6:
            result.approvedFlag = it.getBcdInt()==0 ? false : true;
            break;
          case 0xd7:
            result.printedFlag = it.getBcdInt()==0 ? false : true;
            break;
          case 0xd8:
            result.cancelledFlag = it.getBcdInt()==0 ? false : true;
            break;
				}
			} catch (DateException e) {
				e.printStackTrace();
			}
		}
		
		return result;
  }

}
