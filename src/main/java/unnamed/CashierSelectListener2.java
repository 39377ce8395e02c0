/*
 * Handles a button press by showing the owner panel's cashier list in a tab dialog, made read-only
 * and given a localized title first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CashierSelectListener2 implements ActionListener
{
    final ReportPanel owner;

    CashierSelectListener2( ReportPanel owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        this.owner.cashiers.setReadOnly();
        this.owner.cashiers.setTitle( ReportMessages2.getInstance().getString( "TVEPcPosReport.Wybrani_kasjerzy" ) );
        this.owner.buttonFactory.showTabDialog( this.owner.cashiers, true );
    }
}
