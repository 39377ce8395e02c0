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
			// Unlike ItemIdComparator, incomparable ids are logged and treated as equal here.
			return o1.id.compareTo( o2.id );
		}
		catch( DataException e ){
			owner.loader.logger.log(Level.INFO, owner.loader.logMessage, e);
			return 0;
		}
	}
			
	@Override
	public int compare( Object o1, Object o2 ) { return compareItems( (SortKeyItem)o1, (SortKeyItem)o2 ); }	

	/* internal */
	SortKeyComparator( ItemLoader ofThis )
	{
		owner = ofThis;
	}

	final ItemLoader owner;
}
