/*
 * Reads the point balance before and after an operation from the attributes of a response body. It
 * also reads one item from the body's items child, parsed by LoyaltyReceiptItem.fromRecord and
 * kept in a list that getItem reads by index 0.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PointsChange
{

    // ROOT.body
    private INumber pointsBefore = null;
    private INumber pointsAfter = null;
    // ROOT.body.items.item
    private ArrayList items = null;

    /** Creates a new instance of PointsChange */
    private PointsChange(INumber pointsBefore, INumber pointsAfter)
    {
        this.pointsBefore = pointsBefore;
        this.pointsAfter = pointsAfter;
        this.items = new ArrayList();
    }

    // rec is ROOT.body
    static PointsChange parse( XmlNode2 rec ) throws NoSuchFieldException
    {
        // Both balances are attribute strings that TNumbersFactory.createNumber turns into INumber
        // values.
        String pointsBefore = rec.getAttribute("pointsBefore");
        String pointsAfter = rec.getAttribute("pointsAfter");

        PointsChange result = new PointsChange(TNumbersFactory.createNumber(pointsBefore), TNumbersFactory.createNumber(pointsAfter));

        XmlNode2 itemsNode = rec.getChild("items");
        // Only the single item child returned by getChild is read, so after parse the list holds
        // exactly one entry.
        XmlNode2 item = itemsNode.getChild("item");
        result.items.add(LoyaltyReceiptItem.fromRecord(item));

        return result;
    }

    public INumber getPointsBefore()
    {
        return pointsBefore;
    }

    public INumber getPointsAfter()
    {
        return pointsAfter;
    }

    public LoyaltyReceiptItem getItem()
    {
        // Returns the one item stored by parse.
        return (LoyaltyReceiptItem) items.get(0);
    }
}
