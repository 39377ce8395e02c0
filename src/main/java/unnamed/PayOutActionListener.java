/*
 * Button action for a cash pay-out: checks the cashOut privilege, passing the localized pay-out
 * label, and registers a PAY_OUT cash operation on the main window only when the privilege is
 * granted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

class PayOutActionListener implements ActionListener
{
    final GastroMainPanel owner;

	PayOutActionListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

    @Override
    public void actionPerformed( ActionEvent e )
    {
		if( ApplicationContext.getMainWindow().checkPrivilege( PrivilegeController2.cashOut, GastroMessages.getGastroBundle().getString( "TVEGastroMain.Wyplata" ) ) )
			ApplicationContext.getMainWindow().registerCashOperation( DocumentType7.PAY_OUT );
    }
}
