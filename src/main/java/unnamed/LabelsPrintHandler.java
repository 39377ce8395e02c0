/*
 * Status-bar button handler that runs the labels-print callback stored on the form.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelsPrintHandler implements ActionListener {

    final PricePlanBinder listener;

    LabelsPrintHandler( PricePlanBinder listener ) {
        this.listener = listener;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // The callback runs at most once, because the field is cleared right after. Later clicks
        // do nothing until addCallbackWithItems stores a new callback.
        if( listener.owner.labelsPrintCallback != null ) {
            listener.owner.labelsPrintCallback.invoke();
        }
        // Zwolnij referencje
        listener.owner.labelsPrintCallback = null;
    }
}
