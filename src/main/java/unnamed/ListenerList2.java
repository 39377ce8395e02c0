/*
 * Ordered PollListener registry used by ThreadPoller. Every method synchronizes on the list, so no
 * other thread can change it while fire is delivering.
 */
package unnamed;

import java.util.ArrayList;

class ListenerList2
{
	final ThreadPoller owner;
	private ArrayList items;

	// ----------------------------------------------

	ListenerList2( ThreadPoller aOwner )
	{
		owner = aOwner;
		items = new ArrayList();
	}

	// ----------------------------------------------

	synchronized void add( PollListener aObject )
	{
		// Duplicates are detected by identity, not equals, so adding the same object twice keeps
		// only one entry.
		for ( int i = 0; i < items.size(); i++ )
			if ( items.get( i ) == aObject )
				return;
		items.add( aObject );
	}

	// ----------------------------------------------

	synchronized void remove( PollListener aObject )
	{

		// Only the first identical entry is removed; a listener that was never registered is
		// ignored.
		for ( int i = 0; i < items.size(); i++ )
			if ( items.get( i ) == aObject )
			{
				items.remove( i );
				return;
			}
	}

	// ----------------------------------------------

	synchronized void fire( int aSalesPriceEx, int aSalesPriceInc, int aPaymentAmount, int aChangeAmount, int aState, int aMinChangeAmount )
	{
		PollListener pd;
		// Listeners are called in registration order, on the caller's thread, while the lock is
		// held.
		for ( int i = 0; i < items.size(); i++ )
		{
			pd = (PollListener) items.get( i );
			pd.onUpdate( aSalesPriceEx, aSalesPriceInc, aPaymentAmount, aChangeAmount, aState, aMinChangeAmount );
		}
	}

}
