/*
 * On a press, clears every row's border, records this panel's item as selected, draws a black
 * border, then passes the item's updated VAT value to any set selection listener, printing its
 * errors.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.LineBorder;

class PanelSelectionAdapter extends MouseAdapter {

	final CashierShiftStatePanel parent;

	final SelectablePanel panel;

	PanelSelectionAdapter( SelectablePanel panel, CashierShiftStatePanel parent ) {
		super();
		this.parent = parent;
		this.panel = panel;
	}

	@Override
	public void mousePressed( MouseEvent event ) {
		// Resetting all rows also resets this panel, so the black border must be drawn afterwards.
		panel.deselectAll();
		panel.select();
		panel.setBorder( new LineBorder( new Color( 0, 0, 0 ), 3, true ) );

		if( panel.parent.selectionListener != null ) {
			try {
				panel.parent.selectionListener.onRuleSelected( panel.screen.getVat().getUpdated() );
			} catch( ProcessingException | RuleException e ) {
				e.printStackTrace();
			}
		}
	}

}
