/*
 * Orders cash groups by name, ignoring case, by upper-casing both names before a String compareTo;
 * the group list, its adder and its editor all sort with it.
 */
package unnamed;

import java.util.Comparator;

class CashGroupNameComparator implements Comparator
{
    final CashGroupList owner;
	
	CashGroupNameComparator( CashGroupList owner) 
	{
        this.owner = owner;
	}
    public int compareByName( PaymentFormNode pg1, PaymentFormNode pg2)
    {
      return pg1.getName().toUpperCase().compareTo( pg2.getName().toUpperCase());
    }
/**
 * Porównuje dwie grupy kas według nazwy, bez względu na wielkość liter
 */
    @Override
    public int compare( Object o1, Object o2) 
    {
        return   compareByName( (PaymentFormNode)o1, (PaymentFormNode)o2);
    }
}
