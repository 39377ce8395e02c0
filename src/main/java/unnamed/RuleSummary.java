/*
 * Turns each child of a ruleApplItems element into a RuleSummary and returns them as a list. Each
 * summary holds the rule's id, name and points before and after, all read from the child's
 * attributes.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RuleSummary
{

    // ROOT.body.ruleApplItems.ruleApplItem
    private Integer id = null;
    private String name = null;
    private INumber pointsBefore = null;
    private INumber pointsAfter = null;

    /** Creates a new instance of RuleSummary */
    private RuleSummary(Integer id, String name, INumber pointsBefore, INumber pointsAfter)
    {
        this.id = id;
        this.name = name;
        this.pointsBefore = pointsBefore;
        this.pointsAfter = pointsAfter;
    }

    static ArrayList parseList( XmlNode2 xml )
    {
        ArrayList result = new ArrayList();
        // xml - ROOT.body.ruleApplItems
        XmlNode2[] ruleApplItems = xml.getChildren();

        for( XmlNode2 item : ruleApplItems )
        {
            Attributes attr = item.getAttributes();

            // Every child needs a numeric id: a missing id passes null to Integer.valueOf, which
            // throws NumberFormatException just as a non-numeric id does. Unlike
            // AppliedRule.parse, there are no defaults here.
            RuleSummary aRule = new RuleSummary(Integer.valueOf(attr.getValue("id")), attr.getValue("name"), TNumbersFactory.createNumber(attr.getValue("pointsBefore")), TNumbersFactory.createNumber(attr.getValue("pointsAfter")));

            result.add(aRule);
        }

        return result;
    }
}
