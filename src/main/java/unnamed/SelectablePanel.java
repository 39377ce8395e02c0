/*
 * Row panel holding one Item for the cashier shift panel, selected by a press through the
 * PanelSelectionAdapter added in the constructor or by activate. Selecting resets the border of
 * every panel in the parent's rows, records the item as the parent's selection and draws a black
 * border here.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import pl.com.galnolix.pcpos7.application.main.Item;

class SelectablePanel extends JPanel {

	Item screen;

	final CashierShiftStatePanel parent;

	SelectablePanel( CashierShiftStatePanel parent, Item item ) {
		super();
		this.parent = parent;
		this.screen = item;
		this.addMouseListener( new PanelSelectionAdapter( this, parent ) );
	}

	public void select() {
		parent.selected = this.screen;
	}

	public boolean isApplicableTo( Value2 vatRate ) {
		// Starting at 1 makes a failed VAT lookup count as not applicable.
		int result = 1;
		try {
			result = screen.getVat().getUpdated().compareTo( vatRate );
		}
		catch( DataException e ) {
			e.printStackTrace();
		}
		if( result == 0 ) return true;
		return false;
	}

	public void resetBorder() {
		setBorder( new LineBorder( new Color( 236, 233, 216 ), 3, true ) );
	}

	public void deselectAll() {
		// With no rows list nothing is reset.
		if( this.parent.rows != null ) {
			for( int index = 0; index < this.parent.rows.size(); index++ ) {
				((SelectablePanel) this.parent.rows.get( index )).resetBorder();
			}
		}
	}

	/**
	 * Same visual selection as a press, but the selection listener is not notified.
	 */
	public void activate() {
		deselectAll();
		select();
		this.setBorder( new LineBorder( new Color( 0, 0, 0 ), 3, true ) );
	}

}
