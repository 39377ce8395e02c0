/*
 * parse takes the pointsBefore and pointsAfter attributes of the body, plus a separate array of
 * rule nodes that AppliedRule.parse turns into rules. getSpentPoints and getAwardedPoints then
 * walk the stored rules. Each adds up the per-rule balance differences for its own set of type
 * codes, starting from TNumbersFactory.ZERO.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.lang.NoSuchFieldException;
import java.net.SocketTimeoutException;

/**
 * This object contains a summary of the point changes from the rules applied to a given
 * customer card.
 */
public class PointsRecord
{

    private INumber pointsBefore = null;
    private INumber pointsAfter = null;
    private ArrayList rules = new ArrayList();

    /**
     * Creates a new instance of PointsRecord
     */
    private PointsRecord(INumber pointsBefore, INumber pointsAfter, ArrayList rules)
    {
        this.rules = rules;
        this.pointsBefore = pointsBefore;
        this.pointsAfter = pointsAfter;
    }

    // it's ROOT.body

    static PointsRecord parse( XmlNode2 rec, XmlNode2[] ruleApplItems )
    {
        String pointsBefore = rec.getAttribute("pointsBefore");
        String pointsAfter = rec.getAttribute("pointsAfter");

        ArrayList rules = new ArrayList();

        for( XmlNode2 item : ruleApplItems )
        {
            rules.add(AppliedRule.parse(item));
        }

        // An empty array gives an empty rule list, and both the spent and the awarded sums are
        // then zero.
        return new PointsRecord(TNumbersFactory.createNumber(pointsBefore), TNumbersFactory.createNumber(pointsAfter), rules);
    }

    public INumber getPointsBefore()
    {
        return pointsBefore;
    }

    public INumber getPointsAfter() throws NoSuchFieldException, SocketTimeoutException, StatusException, XmlException
    {
        return pointsAfter;
    }

    // sum of points taken by rules of type 2061 and 2066
    public INumber getSpentPoints()
    {
        // A rule parsed without point attributes has ZERO for both balances, so it adds nothing to
        // the sum.
        INumber result = TNumbersFactory.ZERO;

        Iterator iter = rules.iterator();

        while( iter.hasNext() )
        {
            AppliedRule rule = (AppliedRule) iter.next();

            switch( rule.getType() )
            {
                case 2061:
                case 2066:
                    // Adds before minus after; for example, a rule that took the balance from 150
                    // to 100 adds 50, and a rule whose balance rose would add a negative amount.
                    result = result.add(rule.getPointsBefore().subtract(rule.getPointsAfter()));
                    break;
                // Rules of every other type are skipped.
                default:
                    break;
            }
        }

        return result;
    }

    // sum of points given by rules of type 2011, 2012 and 2013
    public INumber getAwardedPoints()
    {
        INumber result = TNumbersFactory.ZERO;

        Iterator iter = rules.iterator();

        while( iter.hasNext() )
        {
            AppliedRule rule = (AppliedRule) iter.next();

            switch( rule.getType() )
            {
                case 2011:
                case 2012:
                case 2013:
                    // Adds after minus before, the reverse of getSpentPoints; for example, a rule
                    // that moved the balance from 100 to 130 adds 30.
                    result = result.add(rule.getPointsAfter().subtract(rule.getPointsBefore()));
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
