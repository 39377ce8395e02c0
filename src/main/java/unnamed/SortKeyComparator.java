/*
 * Orders SortKeyItem objects by id through Value2.compareTo, for use as a raw Comparator. When
 * that comparison throws DataException, it logs at INFO through the owner and reports the pair as
 * equal.
 */
package unnamed;

import java.util.Comparator;
import java.util.logging.Level;

/**
 * Porównuje pozycje według identyfikatora.
 * 
 *
 */
class SortKeyComparator implements Comparator
{
	/* internal */ 
	int compareItems( SortKeyItem o1, SortKeyItem o2 )
	{
		try {
			return o1.id.compareTo( o2.id );
		}
		catch( DataException e ){
			owner.logger.log(Level.INFO, owner.logPrefix() + "Nieoczekiwana niezgodno\u015b\u0107 typu DbId, podczas \u0142adowania produkt\u00f3w", e);
			return 0;
		}
	}
			
	@Override
	public int compare( Object o1, Object o2 ) { return compareItems( (SortKeyItem)o1, (SortKeyItem)o2 ); }	

	/* internal */
	SortKeyComparator( ProductLoader ofThis )
	{
		owner = ofThis;
	}

	final ProductLoader owner;
}
