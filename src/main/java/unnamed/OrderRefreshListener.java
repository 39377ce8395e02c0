/*
 * Command handler that does nothing while the owner's task queue still holds tasks. Otherwise it
 * switches the owner into modal state, printing any processing error.
 */
package unnamed;

/**
 * Listener przeładowania zamówienia.
 */
public class OrderRefreshListener
        implements CommandHandler {

    DeliveryVisualEditor owner;

    /**
     * Konstruktor listenera.
     *
     * @param wlasciciel Właściciel
     */
    protected OrderRefreshListener( DeliveryVisualEditor wlasciciel ) {
        this.owner = wlasciciel;
    }

    @Override
    public void execute( BaseMainAppFrame ramka ) {

        if( owner.taskQueue.isBusy() ) {
            return;
        }

        try {
            owner.setModal( true );
        } catch( ProcessingException e ) {
            e.printStackTrace();
        }
    }
}
