/*
 * Status-bar handler that opens the price plan in the main window and then runs the stored
 * price-plan callback once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewPricePlanHandler implements ActionListener {

    final PricePlanBinder listener;

    NewPricePlanHandler( PricePlanBinder listener ) {
        this.listener = listener;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // The price plan opens on every click, even after the callback has been cleared and no
        // longer runs.
        MiniMarketFunctions.openPricePlan( ApplicationContext.getMainWindow() );
        if( listener.owner.pricePlanCallback != null ) {
            listener.owner.pricePlanCallback.invoke();
        }
        // Zwolnij referencje
        listener.owner.pricePlanCallback = null;
    }
}
