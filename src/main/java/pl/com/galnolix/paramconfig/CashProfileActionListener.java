/*
 * Button handler that opens the user profiles only when the database has a ProfilKasa table.
 * Lookup failures are printed to stderr, and nothing opens.
 */
package pl.com.galnolix.paramconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.DataException;
import unnamed.SqlParseException;

class CashProfileActionListener implements ActionListener {
	final TCfMain main;

	CashProfileActionListener(TCfMain main) {

		this.main = main;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		try {
			if(main.database.tableExists("ProfilKasa")) {
				main.openUserProfiles();
			}
		} catch (SqlParseException | DataException e1) {
			e1.printStackTrace();
		}
	}
}
