/*
 * Parses a rule list response: the result element first, then, only on ErrorCode.OK, one
 * RuleDefinition for each child of body/items, read with readProducts set. On any other status the
 * list is empty and getRuleCount returns 0.
 */
package unnamed;

import java.net.SocketTimeoutException;


public class RuleList
{

    // ROOT.result
    private OperationResult2 result = null;
    // ROOT.body.items.item
    private RuleDefinition[] rules = null;

    public RuleList(OperationResult2 result, RuleDefinition[] rules)
    {
        this.result = result;
        this.rules = rules;
    }

    static RuleList parse( XmlNode2 xml ) throws NoSuchFieldException
    {
        OperationResult2 result = OperationResult2.parse(xml.getChild("result"));

        RuleDefinition[] rules = new RuleDefinition[0];

        if( result.getStatus() == ErrorCode.OK )
        {
            XmlNode2[] items = xml.getChild("body").getChild("items").getChildren();
            rules = new RuleDefinition[items.length];

            for( int i = 0; i < rules.length; i++ )
            {
                // An item that fails to parse leaves null in its slot, so getRule can return null
                // for an index inside the range.
                rules[i] = RuleDefinition.parse(items[i], true);
            }
        }

        return new RuleList(result, rules);
    }

    public RuleDefinition getRule( int i ) throws SocketTimeoutException, XmlException
    {
        // An index outside 0 to getRuleCount()-1 throws ArrayIndexOutOfBoundsException.
        return rules[i];
    }

    public int getRuleCount() throws SocketTimeoutException, XmlException
    {
        return rules.length;
    }
}
