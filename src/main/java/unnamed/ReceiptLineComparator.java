/*
 * Orders receipt records by ascending getPriority for sorts over raw collections.
 */
package unnamed;

import java.util.Comparator;

class ReceiptLineComparator
implements Comparator
{
	final AbstractDiscountTarget main;

	ReceiptLineComparator( AbstractDiscountTarget main )

	{
		this.main = main;
	}

	public int compareLines( ReceiptLine7 line1, ReceiptLine7 line2 )
	{
		// Compares explicitly rather than subtracting, so extreme priorities cannot overflow; 3
		// against 5 yields -1.
		if( line1.getPriority() == line2.getPriority() )
			return 0;
		else
		if( line1.getPriority() > line2.getPriority() )
			return 1;
		else
			return -1;
	}

	@Override
	public int compare( Object o1, Object o2 )
	{
		// The casts throw ClassCastException for objects that are not ReceiptLine7.
		return compareLines( (ReceiptLine7)o1, (ReceiptLine7)o2 );
	}
}
