/*
 * Button action that, only when the gastronomy-or-licensed check passes, opens the owner's receipt
 * assignment dialog with -1 for both table and bill number.
 */
package unnamed;

import java.awt.event.ActionListener;

class MoveTableAction implements ActionListener
{
    final GastroMainPanel owner;

	MoveTableAction( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( java.awt.event.ActionEvent e )
    {
        if( pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrLicensed() )
          owner.openReceiptDialog( -1, -1 );
    }
}
