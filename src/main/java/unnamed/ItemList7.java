/*
 * Exposes the inherited listeners list as its items, returning the list object itself rather than
 * a copy.
 */
package unnamed;

import java.util.ArrayList;

class ItemList7 extends ListenerSupport
{
	/* internal */
	final ProductLoader owner;

	/* internal */
	ItemList7( ProductLoader ofThis, Logger2 LOG )
	{
		super(LOG);
		owner = ofThis;
	}

	public ArrayList getItems()
	{
		return listeners;
	}
}
