/*
 * Connects view callbacks to status-bar buttons on the owning form. Each registration stores its
 * callback in a form field and adds a button whose handler runs that callback once and then clears
 * it. notifyChanged disables the price-plan button.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class PricePlanBinder implements ViewListener {

    final AbstractDocumentForm owner;

    PricePlanBinder( AbstractDocumentForm owner ) {
        this.owner = owner;
    }

    @Override
    public void addCallback( Callback2 callback ) {
        // The field must be set before the button exists, because NewPricePlanHandler reads it and
        // then clears it.
        owner.pricePlanCallback = callback;
        owner.statusBar.addButton( "newPricePlan", "", IconRegistry.closeCashierShift, new NewPricePlanHandler( PricePlanBinder.this ) );
    }

    @Override
    public void notifyChanged() {
        // Uses the same "newPricePlan" key under which addCallback added the button.
        owner.statusBar.disableButton( "newPricePlan" );
    }

    @Override
    public void addCallbackWithItems( Callback2 callback, ArrayList items ) {
        // Only the callback is stored; LabelsPrintHandler later runs it and clears this field.
        owner.labelsPrintCallback = callback;
        owner.statusBar.addButton( "newLabelsPrint", "", IconRegistry.closeCashierShift, new LabelsPrintHandler( PricePlanBinder.this ) );
    }
}
