/*
 * Parses a reply's fields node into typed values and checks that it answers the request that was
 * sent. Each field child has a number and a value. Known numbers fill the matching member and
 * unknown ones are skipped. The trace number passed by the client must equal the echoed field 11.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BonCardResponse2 {

    /**
     * 99 remains when the reply has no field 39, and describeResponseCode reports it as an unknown
     * code.
     */
    int responseCode = 99;
    String stan;
    String authCode;
    String cardNumber;
    INumber amount = null;
    INumber balance = null;
    CalendarDate transactionDate = null;
    CalendarDate expiryDate = null;
    UUID uuid = null;

    public BonCardResponse2(XmlNode2 node, int stan) throws BonCardException {
        super();

        for (XmlNode2 child : node.getChildren()) {

            try {
                // A missing or non-numeric number aborts the whole parse with a BonCardException,
                // while a missing value only leaves value null.
                int number = Integer.parseInt(child.getChild("number").getText());
                String value = null;
                try {
                    value = child.getChild("value").getText();
                } catch (Exception e) {
                }

                switch (number) {
                    // In decimal, 0x02 is field 2, 0x0b is 11, 0x0d is 13, 0x0e is 14, 0x26 is 38,
                    // 0x27 is 39 and 0x3f is 63.
                    case 0x02:
                        this.cardNumber = value;
                        break;
                    case 0x04:
                        // Amounts arrive in hundredths and are divided by 100 to two decimals, so
                        // "1250" gives 12.50. The balance in field 63 is read the same way.
                        this.amount = TNumbersFactory.createNumber(value).divideStd(TNumbersFactory.HUNDRED, 2);
                        break;
                    case 0x0b:
                        this.stan = value;
                        break;
                    case 0x0d:
                        // Field 13 carries only the day and month; the current two-digit year is
                        // appended before parsing with ddMMyy.
                        this.transactionDate = DateFactory.parseWithPattern("ddMMyy", value + DateFactory.now().format2("yy"));
                        break;
                    case 0x0e:
                        this.expiryDate = DateFactory.parseWithPattern("yyMM", value);
                        break;
                    case 0x26:
                        this.authCode = value;
                        break;
                    case 0x27:
                        this.responseCode = Integer.parseInt(value);
                        break;
                    case 0x3f:
                        this.balance = TNumbersFactory.createNumber(value).divideStd(TNumbersFactory.HUNDRED, 2);
                        break;
                }
            } catch (Exception ex) {
                throw new BonCardException("Bład podczas parsowania pakietu.", ex);
            }
        }

        // The check compares decimal text, so a request trace number of 123456 needs field 11 to
        // read exactly "123456". A reply without field 11 fails as well.
        if (!Integer.toString(stan).equals(this.stan)) {
            throw new BonCardException("Pakiet odpowiedzi o innym numerze systemowym.");
        }
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
