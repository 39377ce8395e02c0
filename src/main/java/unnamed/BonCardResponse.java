/*
 * Parses the list of numbered field elements in a server reply into typed values. Amounts in
 * fields 4 and 63 are divided by 100 to two decimals, so "1234" becomes 12.34. Unknown field
 * numbers are ignored. Any exception while reading a field aborts with a single parsing error.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BonCardResponse {

    /**
     * Stays 99 unless field 39 is present, so a reply without it counts as failed for callers that
     * require 0.
     */
    int responseCode = 99;
    String processingCode;
    String systemTrace;
    String authCode;
    String cardNumber;
    INumber amount = null;
    INumber balance = null;
    /**
     * Defaults to the current time when the reply carries no field 13.
     */
    CalendarDate transactionDate = DateFactory.now();
    CalendarDate expiry = null;
    UUID requestUuid = null;

    public BonCardResponse(XmlNode2 fields, int traceNumber) throws ServiceException2 {
        String text;
        for (XmlNode2 field : fields.getChildren()) {
            try {
                int number = Integer.parseInt(field.getChild("number").getText());
                text = null;
                // A field with no readable value leaves text null instead of aborting the loop.
                try {
                    text = field.getChild("value").getText();
                } catch (Exception ex) {
                }
                switch (number) {
                    case 2:
                        cardNumber = text;
                        break;
                    case 3:
                        this.processingCode = text;
                        break;
                    case 4:
                        amount = TNumbersFactory.createNumber(text).divideStd(TNumbersFactory.HUNDRED, 2);
                        break;
                    case 11:
                        this.systemTrace = text;
                        break;
                    case 13:
                        this.transactionDate
                                = DateFactory.parseWithPattern("ddMMyy", text + DateFactory.now().format2("yy"));
                        break;
                    case 14:
                        this.expiry = DateFactory.parseWithPattern("yyMM", text);
                        break;
                    case 38:
                        this.authCode = text;
                        break;
                    case 39:
                        this.responseCode = Integer.parseInt(text);
                        break;
                    case 63:
                        this.balance = TNumbersFactory.createNumber(text).divideStd(TNumbersFactory.HUNDRED, 2);
                        break;
                }
            } catch (Exception ex) {
                throw new ServiceException2("Bład podczas parsowania pakietu.", ex);
            }
        }

        // A reply with no field 11 leaves systemTrace null and is rejected as a mismatch.
        if (!Integer.toString(traceNumber).equals(this.systemTrace)) {
            throw new ServiceException2("Pakiet odpowiedzi o innym numerze systemowym.");
        }
    }

    /**
     * Only purchase and refund call this setter; otherwise requestUuid stays null.
     */
    public void setRequestUuid(UUID requestUuid) {
        this.requestUuid = requestUuid;
    }
}
