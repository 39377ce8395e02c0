/*
 * Acts as a session panel that, once an operator is set, fills three database caches in turn, each
 * watched by its own progress panel from the main window. showLoginDialog logs in at once with the
 * characters of s. setOperator then runs loadBuffers on the calling thread, so that call returns
 * only after all three loads end. One shared instance exists; the window passed on the first
 * getInstance call is kept, and later arguments are ignored.
 */
package unnamed;

import java.util.List;

/**
 * Ładuje do buforów waluty, towary i kontrahentów, pokazując postęp w oknie.
 */
class CacheLoader
implements pl.com.galnolix.pcpos7.application.main.Panel2
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CacheLoader instance = null;

    static CacheLoader getInstance( pl.com.galnolix.pcpos7.application.main.MainWindow pW )
    {
        // A later call with another window still returns the instance bound to the first one.
        if( instance == null )
            instance = new CacheLoader(pW);
        return instance;
    }


    private static pl.com.galnolix.pcpos7.application.main.MainWindow dialogFactory;
    /**
     * Its characters are what showLoginDialog passes to the login provider.
     */
    String s = "";


    private CacheLoader( pl.com.galnolix.pcpos7.application.main.MainWindow pW )
    {
        dialogFactory = pW;
    }

    @Override
    public boolean canCloseSession()
    {
        return true;
    }

    @Override
    public void onSessionEnded(
        boolean visible )
    {}

    @Override
    public void setOperator( Operator2 o, pl.com.galnolix.pcpos7.application.main.UserRole r )
    {
        // Loads synchronously, so switching operators blocks until every cache load has finished.
        loadBuffers();
    }

    @Override
    public void showLoginDialog(
            LoginProvider d,
            pl.com.galnolix.pcpos7.application.main.StartupReason reason ) {
        // Logs in straight away without showing any dialog.
        d.login( s.toCharArray() );
    }

    @Override
    public void restoreSession(
        Operator2 o,
        ChangeListener3 statusListener )
    {}


    /**
     * Currencies, products and contractors load one after another. Each gets its own progress
     * dialog as its progress logger, and await blocks until that dialog finishes.
     */
    private void loadBuffers()
    {
        EventQueueCallback c = dialogFactory.createPanel(
                "Ładowanie walut do bufora", 0, true, true, false, false );

        // Registering the panel lets the load report into it; await then blocks until the panel
        // completes. A RequestException is printed, and the next load still runs.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCards().addItemListener( c );
        try {
            c.await();
        } catch( RequestException ex ) {
            ex.printStackTrace();
        }
        // Clears the registration with null once the wait ends, before the next panel is created.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCards().addItemListener( (ProgressLogger)null );
        
        c = dialogFactory.createPanel(
                "Ładowanie towarów do bufora", 0, true, true, false, false );
        
        // Second load, using the same register, wait and clear sequence with the device.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().registerHandler( c );
        try {
            c.await();
        } catch( RequestException ex ) {
            ex.printStackTrace();
        }
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDevice().registerHandler( (ProgressLogger) null );

        c = dialogFactory.createPanel(
                "Ładowanie kontrahentów do bufora", 0, true, true, false, false );

        // Third load, again using register, wait and clear, this time through the payment types.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getPaymentTypes().addDiscountListener( c );
        try {
            c.await();
        } catch( RequestException ex ) {
            ex.printStackTrace();
        }

        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getPaymentTypes().addDiscountListener( (ProgressLogger) null );
    }


    @Override
    public boolean canSuspendSession() {
        return true;
    }

    @Override
    public ChangeListener3 getServiceConfig() {
        return null;
    }

    @Override
    public boolean isMultiSessionEnabled() {
        return false;
    }

    @Override
    public void showShifts(List items) {
    }
}
