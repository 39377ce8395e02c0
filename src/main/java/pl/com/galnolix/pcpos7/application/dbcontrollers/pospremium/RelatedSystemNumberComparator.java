package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Comparator;

import unnamed.DataException;
import unnamed.FieldAccessor;

/**
 * Orders records by RelatedSystemNumber; an unreadable value compares as equal rather than failing
 * the sort.
 */
class RelatedSystemNumberComparator implements Comparator {
    /** Compares two records by their RelatedSystemNumber field; returns 0 when it cannot be read
     * 
     * @param first - first record
     * @param second - second record
     */
    public int compareRelated(FieldAccessor first, FieldAccessor second){
        try {
            // Throws if either value is null, since compareTo is called on a boxed Integer.
            return first.getInteger("RelatedSystemNumber").compareTo(second.getInteger("RelatedSystemNumber"));
        } catch (DataException ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    @Override
    public int compare(Object first, Object second){
        return compareRelated((FieldAccessor)first, (FieldAccessor)second);
    }
    
}
