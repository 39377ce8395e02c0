/*
 * Panel for one register that makes itself the dialog's selection when clicked or activated. It
 * gives every panel in dialog.panels the idle border and then draws a black rounded border on
 * itself.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class CashRegisterPanel extends JPanel {

	LineItemData register;
	
	final PosStateDialog dialog;
	
	CashRegisterPanel(PosStateDialog dialog, LineItemData register) {
		super();
		this.dialog = dialog;
		this.register = register;
		addMouseListener(new PanelSelectionListener(this,dialog));

	}
	
	public void select() {
		dialog.selectedRegister = register;
	}
	
	public boolean matchesDocument(Value2 docId) {
		int result = 1;
		try {
			// If reading the id throws DataException, result stays 1 and the method returns false.
			result = register.getId().compareTo(docId);
		} catch (DataException e) {
			e.printStackTrace();
		}
			
		if (result == 0) return true;
		return false;	
	}
	
	public void showIdleBorder() {
		setBorder(new LineBorder(new Color(236,233,216), 3, true));
	}
	
	/**
	 * Draws the idle border on every panel of the dialog.
	 */
	public void resetBorders() {
		if (dialog.panels != null) {
			for (int i = 0; i < dialog.panels.size(); i++) {
				((CashRegisterPanel)dialog.panels.get(i)).showIdleBorder();
			}
		}
	}
	
	/**
	 * Same three steps as PanelSelectionListener, so keyboard moves and mouse clicks leave the
	 * same state.
	 */
	public void activate() {
			resetBorders();
			select();
			setBorder(new LineBorder(new Color(0,0,0), 3, true));
	}
}
