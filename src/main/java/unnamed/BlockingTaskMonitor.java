/*
 * Turns the asynchronous SaleScreen callbacks into a blocking wait: a caller runs await, which
 * sleeps in 50 ms steps until close sets the done flag. The error callbacks store their exception,
 * and once done is seen, await rethrows the stored one unchecked. Most other progress and display
 * callbacks do nothing, while the three prompt methods only print a trace line. The flag and the
 * exception are read and written only through synchronized accessors, so the callback thread and
 * the waiting thread see each other's updates. onStarted clears both, so one instance can serve
 * one operation after another.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

final class BlockingTaskMonitor
implements SaleScreen
{
    /**
     * Set only by close and cleared by reset; await keeps looping while it is false.
     */
    private boolean done = false;
    /**
     * A later error replaces an earlier one, so await rethrows only the most recent report.
     */
    private Exception ex = null;

    void reset()
    {
        setDone( false );
        setException( null );
    }

    /**
     * Polls every 50 ms until close is called. On interrupt it restores the interrupt flag and
     * throws the InterruptedException.
     */
    void await()
    {
        // If close already ran before await, the loop is skipped and the stored error is checked
        // at once.
        while( !isDone() ) {
            try {
                Thread.sleep( 50 );
            } catch( InterruptedException e ) {
                // Sleep clears the interrupt status when it throws, so it is set again before
                // propagating.
                Thread.currentThread().interrupt();
                throw sneakyThrow( e );
            }
        }

        // A success leaves this null and await returns normally.
        if( getException() != null ) {
            throw sneakyThrow( getException() );
        }
    }


    /// SaleScreen ITF

    @Override
    public void close() {
        setDone( true );
    }

    @Override
    public void onStarted() {
        reset();
    }

    @Override
    public void onSaving()
    {}

    @Override
    public void showSaveError(
        Exception e )
    {
        setException( e );
    }

    @Override
    public void showPrintError(
        Exception e )
    {
        setException( e );
    }

    @Override
    public void onSaved()
    {}

    @Override
    public void startWaiting()
    {}

    @Override
    public void showExtraPrintError(
        Exception e )
    {
        setException( e );
    }

    @Override
    public void stopWaiting()
    {}

    @Override
    public void onSaveFinished()
    {}

    @Override
    public void showLines(
        String[] l )
    {}

    @Override
    public void showCustomerMessages(
        String[] l )
    {}

    @Override
    public void showAmounts(
        INumber a1,
        INumber a2 )
    {}

    @Override
    public void showPrepaidError(
        DeviceException2 msg )
    {
        setException( msg );
    }

    @Override
    public void onPrinted()
    {}

    @Override
    public void onPrepaidPrintStarted()
    {}

    @Override
    public void showPrepaidPrintError(
        DeviceException2 msg )
    {
        setException( msg );
    }

    @Override
    public void onPrepaidPrintFinished()
    {}

    @Override
    public void onExtraPrintStarted()
    {}

    @Override
    public boolean getYesNo(
        String msg )
    {
        // Always answers no, so any yes/no question raised during the operation is declined.
        System.out.println( "getYesNo(String _msg)" );
        return false;
    }

    @Override
    public void showMessage(
        String msg )
    {
        System.out.println( "showMessage(String _msg)" );
    }

    @Override
    public void waitForOk(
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
    public void showActivateError(Exception e) {
        this.setException(e);
    }

    @Override
    public void onExtraPrintFinished() {
    }

    @Override
    public void onActivated() {
    }

    // rzuca wyjątek (także kontrolowany) bez deklarowania go w sygnaturze
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T
    {
        // The return type only lets callers write throw sneakyThrow(e) so the compiler sees the
        // branch end; the method itself never returns.
        throw (T) t;
    }
}
