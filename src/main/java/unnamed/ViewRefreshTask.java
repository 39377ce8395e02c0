/*
 * Deferred step of refreshView: calls the content layout's onRefresh on the event queue and drops
 * any IndexOutOfBoundsException it throws.
 */
package unnamed;

class ViewRefreshTask implements Runnable
{
    final GastroMainPanel owner;

	ViewRefreshTask( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void run()
    {
        try
        {
            owner.contentLayout.onRefresh();
        }
        catch( IndexOutOfBoundsException ex )
        {
            // ignored
        }
    }
}
