/*
 * Parses a rule application reply into a result, the card fields, a PointsChange and a list of
 * RuleSummary entries. The body is read only when the result status is ErrorCode.OK.
 */
package unnamed;

import java.util.ArrayList;

public class RuleApplyResult
{

    // ROOT.result
    private OperationResult2 result = null;
    // ROOT.body
    private CardInfo rule = null;
    private PointsChange pointsChange = null;
    // ROOT.body.ruleApplItems.ruleApplItem
    private ArrayList items = new ArrayList();

    /** Creates a new instance of RuleApplyResult */
    private RuleApplyResult(OperationResult2 result, CardInfo rule, PointsChange pointsChange, ArrayList items)
    {
        this.result = result;
        this.rule = rule;
        this.pointsChange = pointsChange;
        this.items = items;
    }

    static RuleApplyResult parse( XmlNode2 xml ) throws NoSuchFieldException
    {
        OperationResult2 result = OperationResult2.parse(xml.getChild("result"));

        CardInfo rule = null;
        PointsChange pointsChange = null;
        ArrayList items = new ArrayList();

        if( result.getStatus() == ErrorCode.OK )
        {
            XmlNode2 body = xml.getChild("body");
            XmlNode2 ruleApplItems = body.getChild("ruleApplItems");

            // Card fields, points change and summaries are read only when at least one ruleAppl
            // child exists.
            if( ruleApplItems.hasChild("ruleAppl") )
            {
                rule = CardInfo.readCardFields(body);
                pointsChange = PointsChange.parse(body);
                // RuleSummary.parseList reads every child of ruleApplItems.
                items = RuleSummary.parseList(ruleApplItems);
            }
            else
            {
                // Without any ruleAppl child, the OK result is replaced by
                // ErrorCode.BRAK_PRZYPISANEJ_REGULY, with its toString as the message, so callers
                // see a non-OK status along with a null points change.
                result = new OperationResult2(ErrorCode.BRAK_PRZYPISANEJ_REGULY, ErrorCode.BRAK_PRZYPISANEJ_REGULY.toString());
            }
        }

        return new RuleApplyResult(result, rule, pointsChange, items);
    }

    public OperationResult2 getResult()
    {
        return result;
    }

    public PointsChange getPointsChange()
    {
        return pointsChange;
    }

}
