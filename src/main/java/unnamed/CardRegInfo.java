/*
 * Holds card registration details parsed from a CARDREG reply body. Unlike CardInfo, every field
 * here is read from child elements through NodeReader, so a missing or empty child gives null
 * instead of failing. The comment child is optional, and it is the only field with a getter.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class CardRegInfo {

    private String cardCode = null;
    private Integer cardType = null;
    private boolean active = false;
    private CalendarDate validFrom = null;
    private CalendarDate validTo = null;
    private CalendarDate extraDate = null;
    private INumber points = null;
    private Comment comment = null;

    private CardRegInfo(String cardCode, Integer cardType, boolean active, CalendarDate validFrom,
                        CalendarDate validTo, INumber points, Comment comment) {
        this.cardCode = cardCode;
        this.cardType = cardType;
        this.active = active;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.points = points;
        this.comment = comment;
    }

    static CardRegInfo parseBody(XmlNode2 bodyNode) {
        String cardCode = NodeReader.readString(bodyNode, "cardCode");
        Integer cardType = NodeReader.readInteger(bodyNode, "cardType");
        // The card counts as active only when accountActive parses to the integer 1; text such as
        // "01" also parses to 1.
        boolean active = (NodeReader.readInteger(bodyNode, "accountActive") == 1);
        CalendarDate validFrom = NodeReader.readDate(bodyNode, "validFrom");
        CalendarDate validTo = NodeReader.readDate(bodyNode, "validTo");
        INumber points = NodeReader.readNumber(bodyNode, "points");
        Comment comment = null;
        // Any failure while checking for or parsing the comment is printed and leaves comment
        // null. A bad comment therefore never stops the rest of the body from being returned.
        try
        {
            if (bodyNode.hasChild("comment"))
                comment = Comment.parse(bodyNode.getChild("comment"));
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return new CardRegInfo(cardCode, cardType, active, validFrom, validTo, points, comment);
    }

    public Comment getComment() {
        return comment;
    }

}
