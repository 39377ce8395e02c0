package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

final class BlockingTaskMonitor
implements SaleScreen
{
    /**
     * Both fields are read and written only through synchronized accessors, so the waiting thread
     * sees callback updates.
     */
    private boolean done = false;
    private Exception ex = null;

    void reset()
    {
        setDone( false );
        setException( null );
    }

    /**
     * Polls every 50 ms until markDone is called. On interrupt it returns silently without
     * rethrowing a stored exception.
     */
    void await()
    {
        while( !isDone() ) {
            try {
                Thread.sleep( 50 );
            } catch( InterruptedException e ) {
                return;
            }
        }

        if( getException() != null ) {
            // A stored exception is rethrown unchanged, even a checked one, without being wrapped.
            throw sneakyThrow( getException() );
        }
    }


    /// SaleScreen ITF

    @Override
    public void markDone() {
        setDone( true );
    }

    @Override
    public void clear() {
        reset();
    }

    @Override
    public void onStart()
    {}

    @Override
    public void onError(
        Exception e )
    {
        setException( e );
    }

    @Override
    public void onWarning(
        Exception e )
    {
        setException( e );
    }

    @Override
    public void onStep()
    {}

    @Override
    public void onCancel()
    {}

    @Override
    public void onFatal(
        Exception e )
    {
        setException( e );
    }

    @Override
    public void onShow()
    {}

    @Override
    public void onHide()
    {}

    @Override
    public void onItems(
        String[] l )
    {}

    @Override
    public void onLines(
        String[] l )
    {}

    @Override
    public void onAmount(
        INumber a1,
        INumber a2 )
    {}

    @Override
    public void onResult(
        DeviceException2 msg )
    {
        // Both onResult and onSuccess store their message, so await throws even after a success
        // report.
        setException( msg );
    }

    @Override
    public void onRefresh()
    {}

    @Override
    public void onSave()
    {}

    /**
     * A success message is stored as an exception too, and await will throw it.
     */
    @Override
    public void onSuccess(
        DeviceException2 msg )
    {
        setException( msg );
    }

    @Override
    public void onEnd()
    {}

    @Override
    public void onDispose()
    {}

    /**
     * Always answers no; nothing is shown to the user.
     */
    @Override
    public boolean askYesNo(
        String msg )
    {
        System.out.println( "getYesNo(String _msg)" );
        return false;
    }

    @Override
    public void showMessage3(
        String msg )
    {
        System.out.println( "showMessage(String _msg)" );
    }

    @Override
    public void waitForOk3(
        String msg )
    {
        System.out.println( "waitForOk(String _msg)" );
    }


    private synchronized void setDone( boolean b )
    {
        done = b;
    }

    private synchronized boolean isDone()
    {
        return done;
    }

    private synchronized void setException( Exception e )
    {
        ex = e;
    }

    private synchronized Exception getException()
    {
        return ex;
    }

    @Override
    public void onFailure(Exception e) {
        this.setException(e);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onComplete() {
    }

    // rzuca wyjątek (także kontrolowany) bez deklarowania go w sygnaturze
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T
    {
        throw (T) t;
    }
}
