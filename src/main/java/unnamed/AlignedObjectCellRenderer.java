/*
 * Renders any cell value as a right-aligned label built from its string form, or an empty label
 * when the value is null. A new JLabel is made on every call, so no look carries over from one
 * cell to the next. Selected cells take the table's selection colours, a focused cell gets a
 * 2-pixel blue line border, and only in the owner's main table do cells that are neither selected
 * nor focused take their background from the colour provider.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class AlignedObjectCellRenderer implements TableCellRenderer {

    /**
     * Optional; when null, cells that are neither selected nor focused keep the label's default
     * background.
     */
    private CellColorProvider colorProvider = null;
    final AbstractDocumentForm owner;

    public AlignedObjectCellRenderer( AbstractDocumentForm owner, CellColorProvider colorProvider ) {
        this.owner = owner;
        this.colorProvider = colorProvider;
    }

    // Metoda prezentująca komórkę na ekran
    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column ) {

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
        if( hasFocus ) {
            renderer.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        } else {
            renderer.setBorder( UIManager.getBorder( "Table.cellBorder" ) );
        }

        // The provider is asked only for the owner's own table and only when the cell is neither
        // selected nor focused, so selection and focus highlighting always win over the provider's
        // colour.
        if( owner.tableView.getTable() == table && !isSelected && !hasFocus ) {
            if( colorProvider != null ) {
                JLabel rend = renderer;
                rend.setBackground( colorProvider.cellColor( row, column ) );
            }
        }
        // Aby zawartość renderera została ustawiona "do prawej"
        // uruchom kod niżej
        renderer.setHorizontalAlignment( SwingConstants.RIGHT );
        return renderer;
    }
}
