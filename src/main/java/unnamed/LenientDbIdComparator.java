/*
 * Orders SortEntry3 by key; when DataException makes two keys incomparable, it logs at INFO
 * through the buffer's logger and treats them as equal, unlike DbIdComparator's type-name
 * fallback.
 */
package unnamed;

import java.util.Comparator;
import java.util.logging.Level;

class LenientDbIdComparator implements Comparator
{
    final LoadTask3 owner;
    
    LenientDbIdComparator(final LoadTask3 owner)
    {	
        this.owner = owner;
    }

    public int compareDbIdsLenient(SortEntry3 first, SortEntry3 second)
    {
        try
        {
            return first.key.compareTo(second.key);
        }
        catch (DataException e)
        {
            owner.buffer.logger.log(Level.INFO, "", e);
        }

        return 0;
    }

    @Override
    public int compare(Object obj, Object obj2)
    {
        return compareDbIdsLenient((SortEntry3)obj, (SortEntry3)obj2);
    }
}
