/*
 * A Runnable used by findByNip that runs the provider's findByCode with the query text. It stores
 * either the matches or the CustomerException, then calls callback.end() when a callback is given,
 * so the waiting caller is released on success and on failure.
 */
package unnamed;

class NipLookupTask implements Runnable
{
    final AbstractCustomerContext owner;

    Customer2 results[] = new Customer2[0];

    String query = "";

    CustomerException error = null;

    ProgressLogger callback = null;

    NipLookupTask( AbstractCustomerContext owner, String query, ProgressLogger callback )
    {
        this.owner = owner;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            results = owner.provider.findByCode( query );
        }
        catch ( CustomerException e )
        {
            this.error = e;
        }
        if ( callback != null )
        {
            callback.end();
        }
    }
}
