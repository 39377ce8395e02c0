/*
 * Represents one payment line: a nominal amount, its value in loyalty points and the AppliedRule
 * behind it. toXml writes it as a payment element, and compareWith orders lines.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class PaymentLine implements Comparable
{

    // nominal amount
    private INumber nominal = null;
    // amount in loyalty points
    private INumber points = null;
    // which rule will apply
    private AppliedRule rule = null;

    /**
     * Creates a new instance of PaymentLine
     */
    public PaymentLine(INumber nominal, INumber points, AppliedRule rule)
    {
        this.nominal = nominal;
        this.points = points;
        this.rule = rule;
    }

    public XmlElement toXml()
    {
        XmlElement result = new XmlElement("payment", "");
        // Both amounts use the 0.00 pattern, so a nominal of 12.5 is written as 12.50; a null
        // nominal or points throws NullPointerException here.
        result.createChild("nom", nominal.toStringFormatted("0.00"));
        result.createChild("points", points.toStringFormatted("0.00"));
        // The rule becomes a nested ruleAppl child, which carries no point values.
        result.addChild(rule.toXml());
        return result;
    }

    public int compareWith( PaymentLine other )
    {
        // Compares nominal first, then points, then the rule; the rule step can only give 0 or -1,
        // because AppliedRule.compareWith never returns a positive value.
        int res = this.nominal.compareTo(other.nominal);
        if( res != 0 )
        {
            return res;
        }
        res = this.points.compareTo(other.points);
        if( res != 0 )
        {
            return res;
        }
        res = this.rule.compareWith(other.rule);
        if( res != 0 )
        {
            return res;
        }

        return 0;
    }

    @Override
    public int compareTo( Object other )
    {
        return compareWith((PaymentLine) other);
    }
}
