/*
 * Holds one loyalty card's details from a response body: code, type, active flag, validity dates,
 * points and a discount. readCardFields reads code, type, activity and discount from the body
 * node's attributes and the dates from child elements through NodeReader, then builds the object.
 * parseCardInfo adds points from the "points" attribute. The constructor turns the discount text
 * into a number and multiplies it by a hundred.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.net.SocketTimeoutException;

public class CardInfo {

    private String cardCode = null;
    private String cardType = null;
    private boolean active = false;
    private CalendarDate validFrom = null;
    private CalendarDate validTo = null;
    private CalendarDate invalidated = null;
    private INumber points;
    private INumber discount;

    public CardInfo(String cardCode, String cardType, boolean active, CalendarDate validFrom,
                    CalendarDate validTo, CalendarDate invalidated, String discount) {
        this.cardCode = cardCode;
        this.cardType = cardType;
        this.active = active;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.invalidated = invalidated;

        // Discount starts at zero. Empty text, or text the number factory rejects, therefore
        // leaves ZERO rather than null. A parse exception is printed and otherwise swallowed.
        this.discount = TNumbersFactory.ZERO;
        if (discount.length() > 0) {
            try {
                // Scaling by a hundred means text "0.15" becomes 15 and "5" becomes 500.
                this.discount = TNumbersFactory.createNumber(discount).multiply(TNumbersFactory.HUNDRED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static CardInfo parseCardInfo(XmlNode2 bodyNode) {
        CardInfo info = readCardFields(bodyNode);
        // Points are set only here, after construction. A CardInfo built through readCardFields or
        // the public constructor alone has null points.
        info.points = TNumbersFactory.createNumber(bodyNode.getAttribute("points"));
        return info;
    }

    static CardInfo readCardFields(XmlNode2 bodyNode)
    {
        String cardCode = bodyNode.getAttribute("cardCode");
        String cardType = bodyNode.getAttribute("cardType");

        String accountActive = bodyNode.getAttribute("accountActive");
        boolean active = false;
        // Only the text "1" makes the card active. "0", "true" or any other value leaves it
        // inactive.
        if (accountActive.equalsIgnoreCase("1"))
            active = true;

        // These are read from child elements, not attributes. Each is null when its child is
        // missing or empty, or when its text does not fit the yyyy-MM-dd HH:mm:ss.SSS layout.
        CalendarDate validFrom = NodeReader.readDate(bodyNode, "validFrom");
        CalendarDate validTo = NodeReader.readDate(bodyNode, "validTo");
        CalendarDate invalidated = NodeReader.readDate(bodyNode, "invalidated");
        String discount = bodyNode.getAttribute("dflDiscount");

        CardInfo info =
                new CardInfo(cardCode, cardType, active, validFrom, validTo, invalidated, discount);
        return info;
    }

    public String getCardCode() {
        return cardCode;
    }

    /**
     * The getter only returns the field, but its checked exceptions still force callers to catch
     * or declare them.
     */
    public String getCardType() throws SocketTimeoutException, StatusException, XmlException {
        return cardType;
    }

    public CalendarDate getValidFrom() {
        return validFrom;
    }

    public CalendarDate getValidTo() {
        return validTo;
    }

    public CalendarDate getInvalidated() {
        return invalidated;
    }

    public INumber getPoints() {
        return points;
    }

    public INumber getDiscount() {
        return discount;
    }

}
