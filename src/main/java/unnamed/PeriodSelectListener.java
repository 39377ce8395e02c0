/*
 * Reloads the owning report whenever the period box fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PeriodSelectListener implements ActionListener
{
    final LoyaltyRuleReport owner;
    final PeriodComboBox2 periodBox;

    PeriodSelectListener( PeriodComboBox2 tmpBox, LoyaltyRuleReport owner1 )
    {
        this.periodBox = tmpBox;
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        // The report is reached through the box's owner, which the box's constructor sets to the
        // same report passed here.
        this.periodBox.owner.refresh4();
    }
}
