/*
 * Renders the shift table's cells with the default Swing renderer, then switches the font to bold
 * for rows whose ShiftRow style is Waluta_nazwa or Utarg_stan_kasetki_wplaty_wyplaty, keeping the
 * font name and size. The row index it receives is used directly on the model's rows list, so
 * table rows must map one-to-one onto the model's rows.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import pl.com.galnolix.pcpos7.application.main.ReportField;

class ShiftRowRenderer extends DefaultTableCellRenderer {

	final CashierShiftTableModel model;
	public ShiftRowRenderer(CashierShiftTableModel model){
		super();
		this.model = model;
	}
	
	@Override
	public Component getTableCellRendererComponent( JTable table,
			Object value,
			boolean selected,
			boolean hasFocus,
			int row,
			int column
	){
		// ------------------------
		Component result = super.getTableCellRendererComponent( table, value, selected, hasFocus, row, column );
		// ------------------------
		// wyrenderowanie komorek
		// ------------------------
		ShiftRow pole = (ShiftRow)model.rows.get(row);
		// Rows with no style, and styles other than the two listed, keep the font set by the
		// default renderer.
		if ( pole.style != null ){
			switch(pole.style){
				case Waluta_nazwa:
				case Utarg_stan_kasetki_wplaty_wyplaty:
					// ------------------------
					Font f = result.getFont();
					result.setFont( new Font(f.getFontName(), Font.BOLD, f.getSize()) );
					// ------------------------
					break;			
			}
		}
		// ------------------------
		return result;
	}	

}
