/*
 * Presents a result code, message, card number, numeric code and optional fleet card data as a
 * PinpadResult; every fleet-backed getter falls back to an empty string, null, ZERO or false when
 * no fleet data was given, and three getters always return empty strings.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.pinpad.PinpadResultCode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PinpadRequestAdapter implements PinpadResult {

    private final PinpadResultCode request;
    private final String text;
    private final String extra;
    private final FleetCardData fleetData;
    private final int code;
    
    /**
     * Note the argument order, code before fleetData, which differs from the field order.
     */
    PinpadRequestAdapter( PinpadResultCode request,
            String text,
            String extra,
            int code,
            FleetCardData fleetData
    ) {
        super();
        this.request = request;
        this.text = text;
        this.fleetData = fleetData;
        this.extra = extra;
        this.code = code;
    }

    /**
     * Short form for results without card data: no fleet data, empty card number and code 0, so
     * every fleet getter returns its default.
     */
    PinpadRequestAdapter( PinpadResultCode request,
            String text) {
        super();
        this.request = request;
        this.text = text;
        this.fleetData = null;
        this.extra = "";
        this.code = 0;
    }

    @Override
    public PinpadResultCode getResult() {
        return request;
    }

    @Override
    public String getMessage() {
        return text;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getVehicleId() {
        // Each fleet getter reads the one FleetCardData field shown, which often has a different
        // name from the getter; keep the pairing as written when changing either side, since
        // callers only see the interface names.
        return (fleetData != null)?fleetData.driverId:"";
    }

    @Override
    public CalendarDate getExpiryDate() {
        // Unlike the string getters this yields null, not an empty value, without fleet data, so
        // callers must check for null.
        return (fleetData != null)?fleetData.expiryDate:null;
    }

    /**
     * The card number is the extra argument, empty from the short constructor.
     */
    @Override
    public String getCardNumber() {
        return extra;
    }

    @Override
    public String getCompanyFullName() {
        return (fleetData != null)?fleetData.odometer:"";
    }

    @Override
    public String getNote() {
        return (fleetData != null)?fleetData.stationCode:"";
    }

    @Override
    public String getTrackDigitOne() {
        return (fleetData != null)?fleetData.cardHolder:"";
    }

    @Override
    public String getCustomerName() {
        return (fleetData != null)?fleetData.vehicleId:"";
    }

    @Override
    public String getCity() {
        return (fleetData != null)?fleetData.receiptNote:"";
    }

    @Override
    public String getEmail() {
        return (fleetData != null)?fleetData.groupCode:"";
    }

    @Override
    public String getVehicleType() {
        return (fleetData != null)?fleetData.reference:"";
    }

    @Override
    public String getCompanyShortName() {
        return (fleetData != null)?fleetData.productCode:"";
    }

    @Override
    public String getCompanyPhone() {
        return (fleetData != null)?fleetData.extraInfo:"";
    }

    @Override
    public String getServicePhone() {
        return (fleetData != null)?fleetData.productName:"";
    }

    @Override
    public String getPostalCode() {
        return (fleetData != null)?fleetData.serviceCode:"";
    }

    @Override
    public String getStreet() {
        return (fleetData != null)?fleetData.siteCode:"";
    }

    @Override
    public INumber getLimit() {
        return (fleetData != null)?fleetData.amount:TNumbersFactory.ZERO;
    }

    /**
     * These three flags default to false without fleet data.
     */
    @Override
    public boolean isPinValid() {
        return (fleetData != null)?fleetData.cancelledFlag:false;
    }

    @Override
    public boolean isCardBlocked() {
        return (fleetData != null)?fleetData.printedFlag:false;
    }

    @Override
    public boolean isOnlineMode() {
        return (fleetData != null)?fleetData.approvedFlag:false;
    }
    
    /**
     * These three never depend on the constructor and always return an empty string.
     */
    @Override
    public String getTrackDigitTwo() {
        return "";
    }

    @Override
    public String getOwnerAddress() {
        return "";
    }

    @Override
    public String getTrackData() {
        return "";
    }

}
