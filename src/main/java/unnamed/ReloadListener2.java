/*
 * Resets the owner filter's codes, then updates the labels and reloads the report, in that order,
 * so both see the reset filter.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener2 implements ActionListener
{
    final LoyaltyRuleReport owner;

    ReloadListener2( LoyaltyRuleReport owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        this.owner.filter.resetCodes();
        this.owner.updateLabels();
        this.owner.refresh4();
    }
}
