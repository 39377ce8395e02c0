/*
 * Renders any cell value as a label from its string form, or an empty label for null, using
 * JLabel's default horizontal alignment. A new label is built per call. Selected cells take the
 * table's selection colours, and in the owner's main table only, cells that are neither selected
 * nor focused take their background from the optional colour provider. A focused cell gets a
 * 2-pixel blue border, and other cells get the look-and-feel "Table.cellBorder".
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ObjectCellRenderer implements TableCellRenderer {

    private CellColorProvider colorProvider = null;
    final AbstractDocumentForm owner;

    public ObjectCellRenderer( AbstractDocumentForm owner, CellColorProvider colorProvider ) {
        this.owner = owner;
        this.colorProvider = colorProvider;
    }

    // Metoda prezentująca komórkę na ekran
    @Override
    public Component getTableCellRendererComponent( JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

        JLabel renderer = new JLabel( "" );
        if( value != null ) {
            renderer = new JLabel( "" + value );
        }
        renderer.setFont( table.getFont() );
        renderer.setOpaque( true );
        if( isSelected ) {
            renderer.setBackground( table.getSelectionBackground() );
            renderer.setForeground( table.getSelectionForeground() );
        }
        // The provider's colour is skipped for other tables and for selected or focused cells.
        if( owner.tableView.getTable() == table && !isSelected && !hasFocus ) {
            if( colorProvider != null ) {
                renderer.setBackground( colorProvider.cellColor( row, column ) );
            }
        }
        if( hasFocus ) {
            renderer.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        } else {
            renderer.setBorder( UIManager.getBorder( "Table.cellBorder" ) );
        }
        return renderer;
    }
}
