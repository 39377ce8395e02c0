/*
 * Orders card readers so a service named spoof, in any case, comes first and the rest follow by
 * description, ignoring case. PaymentServiceRegistry sorts its list with it.
 */
package unnamed;

import java.util.Comparator;

class ServiceComparator
    implements Comparator
{
    final PaymentServiceRegistry registry;

    ServiceComparator(PaymentServiceRegistry registry)
    {
        this.registry = registry;
    }

    public int compareServices(CardReader2 s1, CardReader2 s2)
    {
        String n1 = s1.getName();
        String n2 = s2.getName();
        String d1 = s1.getDescription();
        String d2 = s2.getDescription();
        // s1 is checked first, so two services both named spoof compare as -1. A null name or
        // description throws NullPointerException.
        if (n1.equalsIgnoreCase("spoof"))
        {
            return -1;
        }
        if (n2.equalsIgnoreCase("spoof"))
        {
            return 1;
        } else
        {
            // Example: descriptions "b" and "A" compare as positive, so "A" sorts first.
            return d1.compareToIgnoreCase(d2);
        }
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareServices((CardReader2) o1, (CardReader2) o2);
    }
}
