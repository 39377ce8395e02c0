/*
 * Opens a CashierListPanel built from the parent's context, provider, fonts and paused flag; once
 * confirmed, its register setting becomes the parent's paused flag and the selection listener is
 * told.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReceiptEditListener implements ActionListener {

	final CashierShiftStatePanel parent;

	ReceiptEditListener( CashierShiftStatePanel panel ) {
		this.parent = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		CashierListPanel panel = new CashierListPanel( this.parent.appContext, this.parent.provider, this.parent.tableFont, this.parent.labelFont, this.parent.paused );

		this.parent.appContext.showTab( panel, true );
		if( panel.isConfirmed() ) {
			this.parent.paused = panel.isShowRegister();
			this.parent.selectionListener.onEnabledChanged( this.parent.paused );
		}
	}

}
