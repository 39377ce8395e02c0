package unnamed;

import java.util.Comparator;
import java.util.logging.Level;

/**
 * Orders SortEntry3 by key; when keys cannot be compared it logs and orders them by the key
 * type name.
 */
class DbIdComparator implements Comparator
{
    final CustomerBuffer owner;
    
    DbIdComparator(CustomerBuffer owner)
    {	
        this.owner = owner;
    }

    public int compareDbIds(SortEntry3 first, SortEntry3 second)
    {
        try
        {
            return first.key.compareTo(second.key);
        }
        catch (DataException e)
        {
            owner.logger.log(Level.INFO, "Nieoczekiwana niezgodno\u015b\u0107 typu DbId, podczas \u0142adowania kontrahent\u00f3w", e);
            return first.key.getClass().getName().compareTo(second.key.getClass().getName());
        }
    }

    @Override
    public int compare(Object obj, Object obj2)
    {
        return compareDbIds((SortEntry3)obj, (SortEntry3)obj2);
    }
}
