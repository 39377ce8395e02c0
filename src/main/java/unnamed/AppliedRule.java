/*
 * Holds one applied loyalty rule: its name, id, numeric type and the point balance before and
 * after it. parse reads these from the attributes of a ruleAppl node. Only name and id are
 * required; a missing type becomes 0 and missing points become TNumbersFactory.ZERO. toXml writes
 * only name, id and a non-zero type, not the point values. compareWith, which PaymentLine also
 * uses, treats two rules as equal only when both name and id match.
 */
package unnamed;

import org.xml.sax.Attributes;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class AppliedRule implements Comparable
{

    // what's the name of the rule?
    private String name = "";
    // rule number
    private String id = "";
    // rule type
    private int type = 0;
    // points before the rule was applied
    private INumber pointsBefore = TNumbersFactory.ZERO;
    // points after the rule was applied
    private INumber pointsAfter = TNumbersFactory.ZERO;

    /** 
     * Creates a new instance of AppliedRule
     */
    public AppliedRule(String name, String id, int type)
    {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public AppliedRule(String name, String id, int type, INumber pointsBefore, INumber pointsAfter)
    {
        // Delegates to the three-argument constructor first, then replaces the ZERO defaults with
        // the given point values.
        this(name, id, type);
        this.pointsBefore = pointsBefore;
        this.pointsAfter = pointsAfter;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public int getType()
    {
        return type;
    }

    public INumber getPointsBefore()
    {
        return pointsBefore;
    }

    public INumber getPointsAfter()
    {
        return pointsAfter;
    }

    public XmlElement toXml()
    {
        XmlElement result = new XmlElement("ruleAppl", "");
        result.addAttribute2("name", name);
        result.addAttribute2("id", id);

        // A type of 0 is left out, and parse turns a missing type attribute back into 0, so the
        // two agree on that case.
        if( this.type != 0 )
        {
            result.addAttribute2("type", String.valueOf(this.type));
        }

        return result;
    }

    public static AppliedRule parse( XmlNode2 rec )
    {
        Attributes attr = rec.getAttributes();
        // getValue returns null for a missing attribute; a null name or id then makes compareWith
        // throw NullPointerException when it is called on this object.
        String name = attr.getValue("name");
        String id = attr.getValue("id");
        int type = 0;

        if( attr.getValue("type") != null )
        {
            // Integer.valueOf throws NumberFormatException if the attribute is present but is not
            // an integer.
            type = Integer.valueOf(attr.getValue("type"));
        }

        INumber pointsBefore = TNumbersFactory.ZERO;

        if( attr.getValue("pointsBefore") != null )
        {
            pointsBefore = TNumbersFactory.createNumber(attr.getValue("pointsBefore"));
        }

        INumber pointsAfter = TNumbersFactory.ZERO;

        if( attr.getValue("pointsAfter") != null )
        {
            pointsAfter = TNumbersFactory.createNumber(attr.getValue("pointsAfter"));
        }

        return new AppliedRule(name, id, type, pointsBefore, pointsAfter);
    }

    /**
     * Returns 0 only when both name and id are equal, and -1 in every other case whichever operand
     * comes first; for example, rules with names A and B each compare as -1 against the other.
     */
    public int compareWith( AppliedRule other )
    {
        if( !this.name.equals(other.name) )
        {
            return -1;
        }
        if( !this.id.equals(other.id) )
        {
            return -1;
        }

        return 0;
    }

    @Override
    public int compareTo( Object other )
    {
        // The cast throws ClassCastException when the argument is not an AppliedRule.
        return compareWith((AppliedRule) other);
    }
}
