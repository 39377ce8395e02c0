/*
 * Carries a card code, a timestamp and customer details for a card registration. toElement turns
 * them into the cardCode, time and customer children that registerCard copies into the request
 * body.
 */
package unnamed;

public class CardRegRequest {

    private String         cardCode = null;
    private CalendarDate   time = null;
    private Customer    details = null;

    public CardRegRequest(String cardCode, CalendarDate time, Customer details)
    {
        this.cardCode = cardCode;
        this.time = time;
        this.details = details;
    }

    public XmlElement toElement()
    {
        XmlElement element = new XmlElement();
        // String.valueOf turns a null card code into the text "null" rather than failing.
        element.createChild("cardCode", String.valueOf(cardCode));
        element.createChild("time", time.format2("yyyy-MM-dd HH:mm:ss.SSS"));
        element.addChild(details.toDataNode());

        return element;
    }
}
