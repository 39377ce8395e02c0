package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

/**
 * Registers status bar actions that run the stored callbacks once.
 */
class PricePlanBinder implements ViewListener {

    final AbstractDocumentForm owner;

    PricePlanBinder( AbstractDocumentForm owner ) {
        this.owner = owner;
    }

    @Override
    public void addCallback( ActionCallback callback ) {
        owner.pricePlanCallback = callback;
        // Registering again replaces the stored callback with the latest one.
        owner.statusBar.addAction( "newPricePlan", "", IconRegistry.closeCashierShift, new NewPricePlanHandler( PricePlanBinder.this ) );
    }

    @Override
    public void notifyChanged() {
        // Removes only the price plan action; the labels print action stays.
        owner.statusBar.removeAction( "newPricePlan" );
    }

    @Override
    public void addCallbackWithItems( ActionCallback callback, ArrayList items ) {
        // The items list is not used.
        owner.labelsPrintCallback = callback;
        owner.statusBar.addAction( "newLabelsPrint", "", IconRegistry.closeCashierShift, new LabelsPrintHandler( PricePlanBinder.this ) );
    }
}
