/*
 * Holds the values of one BLIK payment as TransactionExecutor collects them, and turns them into
 * two receipt texts. The setters are filled step by step during the payment. Both receipt builders
 * need timestamp and amount set first, because they call methods on those objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public class TransactionData3 {

    /**
     * Set from DateFactory.now() when the payment starts, and printed as the date and time lines.
     */
    private CalendarDate timestamp;
    private int merchantId;
    private int posId;
    private INumber amount;
    private String sessionId;
    private String email;
    private String description;
    /**
     * The token from the register reply; the BLIK charge requires it.
     */
    private String token;
    /**
     * The order id returned by the BLIK charge; it is 0 if the reply lacked it, because
     * GatewayResponse.getInt defaults to 0.
     */
    private int orderId;
    /**
     * Set only after chargeBlik returns without error.
     */
    private String blikCode;
    
    public void setTimestamp(CalendarDate timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }
    
    public void setPosId(int posId) {
        this.posId = posId;
    }  
    
    public INumber getAmount() {
        return amount;
    }
    
    public void setAmount(INumber amount) {
        this.amount = amount;
    }
    
    public String getSessionId() {
        return sessionId;
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public String getDescription() {
        return description;
    }
    
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getToken() {
        return token;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public int getOrderId() {
        return orderId;
    }
    
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }  

    public void setBlikCode(String blikCode) {
        this.blikCode = blikCode;
    }    
        
	/**
	 * The customer copy differs from buildMerchantReceipt only in its closing "Oryginał" line, so
	 * any change to the body must be made in both.
	 */
	public String[] buildCustomerReceipt(int lineWidth) throws PrinterException2 {
		List<String> list = new ArrayList<String>();
		list.add(TextUtils2.center("Potwierdzenie płatności", lineWidth, ' '));
		list.add(TextUtils2.center("BLIK", lineWidth, ' '));
		list.add(" ");
		list.add(formatLine("MID:", Integer.toString(merchantId), lineWidth));
		list.add(formatLine("TID:", Integer.toString(posId), lineWidth));
		// The date and time lines come from the same timestamp, so both show one moment.
		list.add(formatLine("Data:", timestamp.format2("yyyy-MM-dd"), lineWidth));
		list.add(formatLine("Czas:", timestamp.format2("HH:mm:ss"), lineWidth));
		list.add(formatLine("Kwota:", amount.toStringFormatted("0.00"), lineWidth));
		list.add(formatLine("BLIK:", blikCode, lineWidth));
		list.add(formatLine("Opis:", description, lineWidth));

		list.add(" ");
		list.add(TextUtils2.center("Oryginał", lineWidth, ' '));
		return list.toArray(new String[list.size()]);
	}    
    
	public String[] buildMerchantReceipt(int lineWidth) throws PrinterException2 {
		List<String> list = new ArrayList<String>();
		list.add(TextUtils2.center("Potwierdzenie płatności", lineWidth, ' '));
		list.add(TextUtils2.center("BLIK", lineWidth, ' '));
		list.add(" ");
		list.add(formatLine("MID:", Integer.toString(merchantId), lineWidth));
		list.add(formatLine("TID:", Integer.toString(posId), lineWidth));
		list.add(formatLine("Data:", timestamp.format2("yyyy-MM-dd"), lineWidth));
		list.add(formatLine("Czas:", timestamp.format2("HH:mm:ss"), lineWidth));
		list.add(formatLine("Kwota:", amount.toStringFormatted("0.00"), lineWidth));
		list.add(formatLine("BLIK:", blikCode, lineWidth));
		list.add(formatLine("Opis:", description, lineWidth));
		
		list.add(" ");
		list.add(TextUtils2.center("Kopia", lineWidth, ' '));
		return list.toArray(new String[list.size()]);
	}	
	
	/**
	 * Truncates the value to the line width, then gives pad the width left over for the title. For
	 * example, a width of 32 and the value "12.34" leave 27 for "Kwota:", and a value as wide as
	 * the line leaves 0.
	 */
	private String formatLine(String title, String value, int lineWidth) {

		String shortValue = TextUtils2.truncate(value, lineWidth);
		int cardTitleWith = shortValue.length();

		return TextUtils2.pad(title, lineWidth - cardTitleWith, lineWidth - cardTitleWith, ' ')
				+ shortValue;

	}
	
}
