/*
 * Button action for a cash pay-in: checks the cashIn privilege, passing the localized pay-in
 * label, and registers a PAY_IN cash operation on the main window only when the privilege is
 * granted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

class PayInActionListener implements ActionListener
{
    final GastroMainPanel owner;

	PayInActionListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( ActionEvent e )
    {
		if( ApplicationContext.getMainWindow().checkPrivilege( PrivilegeController2.cashIn, GastroMessages.getGastroBundle().getString( "TVEGastroMain.Wplata" ) ) )
			ApplicationContext.getMainWindow().registerCashOperation( DocumentType7.PAY_IN );
	}
}
