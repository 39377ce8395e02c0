/*
 * Reads a customer's loyalty account from XML: the point balance, an active flag and the card
 * entries under an optional cardItems child. Each card entry is read through
 * CardInfo.readCardFields, and parse is the only way to build an instance because the constructor
 * is private.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public class LoyaltyAccount
{

    private INumber points = null;
    private boolean accountActive = true;
    private ArrayList cardItems = new ArrayList();

    /** Creates a new instance of LoyaltyAccount */
    private LoyaltyAccount(INumber points, boolean accountActive, ArrayList cardItems)
    {
        this.points = points;
        this.accountActive = accountActive;
        this.cardItems = cardItems;
    }

    public static LoyaltyAccount parse( XmlNode2 xmlBody ) throws NoSuchFieldException
    {
        INumber points = NodeReader.readNumber(xmlBody, "points");
        // The flag is true only when the value is exactly 1; any other integer counts as inactive.
        boolean accountActive = NodeReader.readInteger(xmlBody, "accountActive").intValue() == 1;
        ArrayList cardItems = new ArrayList();

        // Without a cardItems child the list stays empty rather than null.
        if( xmlBody.hasChild("cardItems") )
        {
            XmlNode2 cardItemsNode = xmlBody.getChild("cardItems");
            XmlNode2[] items = cardItemsNode.getChildren();

            for( XmlNode2 item : items )
            {
                cardItems.add(CardInfo.readCardFields(item));
            }
        }

        return new LoyaltyAccount(points, accountActive, cardItems);
    }

    public boolean isAccountActive()
    {
        return accountActive;
    }

    public ArrayList getCardItems()
    {
        // Returns the internal list itself, so any change the caller makes shows in this account.
        return cardItems;
    }
}
