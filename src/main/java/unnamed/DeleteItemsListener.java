/*
 * On action, passes the owner's expanded flag and filter item list to
 * DocumentListActions.showAggregatedInvoiceList, then updates labels and reloads the report so
 * both reflect that list afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteItemsListener implements ActionListener
{
    final LoyaltyRuleReport owner;

    DeleteItemsListener( LoyaltyRuleReport owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        DocumentListActions.showAggregatedInvoiceList( this.owner.expanded, this.owner.filter.getItems() );
        this.owner.updateLabels();
        this.owner.refresh4();
    }
}
