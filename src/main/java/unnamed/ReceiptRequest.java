/*
 * Collects receipt details and a card number and renders them as a URL query string. Given a
 * non-null accessor, the constructor copies the date, time, number and value when present, then
 * sets the symbol and place unless reading fails. The card number comes only from setCardNumber.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptRequest {

    private String cardNumber;
    private String receiptDate;
    private String receiptTime;
    private String receiptSymbol;
    private String receiptNumber;
    private String place;
    private INumber amount;

    public ReceiptRequest() {
    }

    /**
     * Each receipt field is copied only when the FieldAccessor check passes for that key; a
     * DataException leaves the remaining fields unset.
     */
    public ReceiptRequest(FieldAccessor paragon, String receiptSymbol, String place) {
    	String cardNumber="";
        // With a null accessor every field stays null, including symbol and place.
        if (paragon != null)
            try {
                if (paragon.hasValue("data_paragonu")) {
                    setReceiptDate(paragon.getString("data_paragonu"));
                }
                if (paragon.hasValue("godzina_paragonu")) {
                    setReceiptTime(paragon.getString("godzina_paragonu"));
                }

                if (paragon.hasValue("numer_paragonu")) {
                    setReceiptNumber(paragon.getString("numer_paragonu"));
                }

                if (paragon.hasValue("wartosc_paragonu")) {
                    // The BigDecimal value becomes an INumber, which buildQuery later writes
                    // through string concatenation.
                    setAmount(TNumbersFactory.createNumber(paragon.getBigDecimal("wartosc_paragonu")));
                }

                setReceiptSymbol(receiptSymbol);
                setPlace(place);

            } catch (DataException ex) {
                ex.printStackTrace();
            }
    }

    
    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setReceiptSymbol(String receiptSymbol) {
        this.receiptSymbol = receiptSymbol;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setAmount(INumber amount) {
        this.amount = amount;
    }

    /**
     * Builds name=value pairs joined by "&" in a fixed order. Card number, receipt number and
     * place are URL-encoded as UTF-8 and must be set, since URLEncoder throws on null. The other
     * fields are written as they are, so an unset one appears as the text null. Example: card "12
     * 3" gives "numer_karty=12+3".
     */
    public String buildQuery() {
        String query = "";
        try {
            query += "numer_karty=" + URLEncoder.encode(this.cardNumber, "UTF-8");
            query += "&";
            query += "data_paragonu=" + this.receiptDate;
            query += "&";
            query += "godzina_paragonu=" + this.receiptTime;
            query += "&";
            query += "symbol_paragonu=" + this.receiptSymbol;
            query += "&";
            query += "numer_paragonu=" + URLEncoder.encode(this.receiptNumber, "UTF-8");
            query += "&";
            query += "miejsce_wystawienia_paragonu=" + URLEncoder.encode(this.place, "UTF-8");
            query += "&";
            query += "wartosc_paragonu=" + this.amount;
        } catch (UnsupportedEncodingException ex) {
            // Java always supports UTF-8, so this branch is not reached in practice; if it were,
            // the partly built query would be returned.
            ex.printStackTrace();
        }
        return query;
    }
}
