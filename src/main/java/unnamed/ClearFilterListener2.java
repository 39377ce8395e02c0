/*
 * Empties the owning report's filter item list, then updates the labels and reloads the report, in
 * that order, so both reflect the empty filter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterListener2 implements ActionListener
{
    final LoyaltyRuleReport owner;

    ClearFilterListener2( LoyaltyRuleReport owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        this.owner.filter.getItems().clear();
        this.owner.updateLabels();
        this.owner.refresh4();
    }
}
