/*
 * Renders report table cells with per-column alignment. Renderers built with the header flag also
 * paint the whole row in the report's highlight colour when any string cell in that row contains
 * the highlight name, ignoring case.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

//Table's cell renderer for highlighting rows.
class HighlightCellRenderer4 extends DefaultTableCellRenderer {
	
	private boolean isHeader = false;
	final ProductHistoryReport parent;
	
	public HighlightCellRenderer4( final ProductHistoryReport parent, boolean isHeader ){
		super();
		this.parent = parent;
		this.isHeader = isHeader;
	}
	
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		JLabel component = ( JLabel )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		// Highlighting applies only when the flag is set and a highlight with a non-empty name was
		// chosen.
		if( this.isHeader && ( parent.highlight != null ) && ( parent.highlight.getName().length() > 0 ) ) {

			final int cc = table.getColumnCount();
			boolean highlight = false;

			for( int i = 0; i < cc; i++ ) {
				final Object o = table.getValueAt( row, i );
				// Case is ignored on both sides, so a name "ab" matches a cell "XABY"; the first
				// match ends the scan of the row.
				if( ( o != null ) && ( o instanceof String ) && ( ( String )o ).toLowerCase().contains( parent.highlight.getName().toLowerCase() ) ) { 
					highlight = true;
					break;
				}
			}				
			
			// Non-matching rows are set back to white explicitly, because DefaultTableCellRenderer
			// keeps the last background set on it as its unselected colour for later cells.
			Color clr = Color.WHITE; 
			if( highlight )
				clr = parent.highlight.getColor();                                                                                                                              

			// Selected rows keep the table's selection colour.
			if( !isSelected )
				component.setBackground( clr );
		}						
				
		int align = SwingConstants.RIGHT; 
		// The column's kind comes from columnConfig.types at the same index, so a DATE column is
		// centred, the text kinds are left-aligned and every other kind is right-aligned.
		switch( parent.columnConfig.types[column] ) {
			case NAME:
			case TYPE:
			case CUSTOMER_NAME:
				align = SwingConstants.LEFT;
				break;				
			case DATE:
				align = SwingConstants.CENTER;
				break;				
			default:
				break;
		}
		component.setHorizontalAlignment( align );
		return( component );

	}	
}
