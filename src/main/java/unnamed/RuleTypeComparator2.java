/*
 * Orders two-element string rows by their second element using String.compareTo, so ordering is
 * case-sensitive and follows character codes. A null second element makes compare throw
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class RuleTypeComparator2 implements Comparator
{
    final SelectRuleTypesListener owner;

    RuleTypeComparator2( SelectRuleTypesListener owner1 )
    {
        this.owner = owner1;
    }

    public int compareByLabel( String[] first, String[] second )
    {
        return first[1].compareTo( second[1] );
    }

    @Override
    public int compare( Object first, Object second )
    {
        return compareByLabel( (String[])first, (String[])second );
    }
}
