/*
 * On any mouse press, resets every panel's border, selects this panel's register and marks the
 * panel black, the same steps as activate.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.LineBorder;

class PanelSelectionListener extends MouseAdapter {

	final PosStateDialog dialog;
	
	final CashRegisterPanel panel;
	
	PanelSelectionListener(CashRegisterPanel panel,PosStateDialog dialog) {
		super();
		this.panel = panel;
		this.dialog = dialog;
		
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		panel.resetBorders();
		panel.select();
		panel.setBorder(new LineBorder(new Color(0,0,0), 3, true));
	}
}
