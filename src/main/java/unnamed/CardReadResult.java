/*
 * Turns the raw track and authorisation strings that the terminal reports after a fleet-card read
 * into the fields the PinpadResult interface exposes. For a failed read it carries only a status
 * and a message. All parsing happens once, in the five-argument constructor, into final fields, so
 * every getter just returns a stored value. Interface fields the terminal does not supply return
 * empty strings, false or zero.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.pinpad.PinpadResultCode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Result of a fleet-card reading from the UTA terminal. The raw card data sent by the terminal
 * is split here into the fields used by the Checkout.
 */
public class CardReadResult implements PinpadResult {
    private final PinpadResultCode status;
    private final String message;
    private final int resultCode;
    private final String track3;
    private final CalendarDate expiryDate;
    private final String cardNumber;
    private final String cardholderName;
    private final String track2;
    private final String flag1;
    private final String flag2;
    private final String rawTrackData;
    private final String rawAuthData;
    
    /**
     * Used for failed reads: the code is 0, the expiry is null and every card text field is empty
     * rather than null.
     */
    public CardReadResult(PinpadResultCode result, String message) {
        this.status = result;
        this.message = message;
        this.resultCode = 0;
        this.track3 = "";
        this.expiryDate = null;
        this.cardNumber = "";
        this.cardholderName = "";
        this.track2 = "";
        this.flag1 = "";
        this.flag2 = "";
        this.rawTrackData = "";
        this.rawAuthData = "";
    }

    public CardReadResult(PinpadResultCode result, String message, String track, String auth, int corporation) {
        this.status = result;
        this.message = message;
        this.rawTrackData = track;
        this.rawAuthData = auth;   
        this.resultCode = corporation;     

        // Each '^' becomes the separator '#@#' before the split, so the pieces are the name, then
        // the value kept in track2, then the one kept in track3. The auth string is split on '='.
        // track and auth must not be null, since replace and the split are called on them
        // directly.
        String[] trackData = StringUtils.split(track.replace("^", "#@#"), "#@#");
        String[] authData = StringUtils.split(auth, "=");

        String ownerName = "";
        if (trackData.length > 0) {
            ownerName = trackData[0].trim();
            // A non-empty first piece is trimmed and then loses its first character: a piece '
            // %ACME ' becomes '%ACME' and then 'ACME'.
            if (ownerName.length() > 0)
                ownerName = ownerName.substring(1);
        }
        this.cardholderName = ownerName;

        String ownerAddress = "";
        if (trackData.length > 1)
            ownerAddress = trackData[1].trim();
        this.track2 = ownerAddress;

        String vehicleId = "";
        if (trackData.length > 2)
            vehicleId = trackData[2].trim();
        this.track3 = vehicleId;

        String cardNumber = "";
        if (authData.length > 0)
            cardNumber = authData[0].trim();
        this.cardNumber = cardNumber;

        CalendarDate expiry = null;
        String flag1 = "";
        String flag2 = "";
            // Needs at least seven characters after '='; shorter or missing data leaves both flags
            // empty and the expiry null. Characters 0-1 hold the year, 2-3 the month, and 5 and 6
            // the two flags; index 4 is not read.
            if (authData.length > 1 && authData[1].length() >= 7) {
            flag1 = authData[1].substring(5, 6);
            flag2 = authData[1].substring(6, 7);
            // Unparsable digits fall back to year 0, read as 2000, and month 1. The day is the
            // last of that month, found with a zero-based month: month digits 02 give 29 in a leap
            // year and 28 otherwise, so the card counts as valid until 23:59:59 that day.
            int year = StringUtils.toInt(authData[1].substring(0, 2), 0);
            int month = StringUtils.toInt(authData[1].substring(2, 4), 1);
            int day = new GregorianCalendar(2000 + year, month - 1, 1).getActualMaximum(Calendar.DATE);
            // If DateFactory rejects the values, the exception is swallowed and the expiry stays
            // null.
            try {
                expiry = DateFactory.ofFull(2000 + year, month, day, 23, 59, 59);
            } catch (Exception e) {}
        }
        
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.expiryDate = expiry;
    }

    @Override
    public PinpadResultCode getResult() { return status; }

    @Override
    public String getMessage() { return message; }

    @Override
    public int getCode() { return resultCode; }

    @Override
    public String getVehicleId() { return track3; }

    @Override
    public CalendarDate getExpiryDate() { return expiryDate; }

    @Override
    public String getCardNumber() { return cardNumber; }

    @Override
    public String getCompanyFullName() { return cardholderName; }

    @Override
    public String getTrackDigitOne() { return flag1; }

    @Override
    public String getTrackDigitTwo() { return flag2; }

    /**
     * Returns the unsplit track string exactly as passed to the constructor; getTrackData returns
     * the unsplit auth string.
     */
    @Override
    public String getOwnerAddress() { return rawTrackData; }

    @Override
    public String getTrackData() { return rawAuthData; }
    
    @Override
    public boolean isPinValid() { return false; }

    @Override
    public boolean isCardBlocked() { return false; }

    @Override
    public boolean isOnlineMode() { return false; }

    @Override // UTA nie dostarcza tych danych 
    public String getCompanyShortName() { return ""; }

    @Override // UTA nie dostarcza tych danych 
    public String getCompanyPhone() { return ""; }

    @Override
    public String getServicePhone() { return ""; }

    @Override
    public String getCustomerName() { return ""; }

    @Override
    public String getVehicleType() { return ""; }

    @Override
    public String getCity() { return ""; }

    @Override
    public String getStreet() { return ""; }

    @Override
    public String getPostalCode() { return ""; }

    @Override
    public String getEmail() { return ""; }

    @Override
    public String getNote() { return ""; }

    @Override 
    public INumber getLimit() { return TNumbersFactory.ZERO; }

}
