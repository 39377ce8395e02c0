/*
 * Renders number cells right-aligned: INumber values use the "0.00" pattern, other non-null values
 * use their string form, and null shows an empty label. Colouring follows the other renderers.
 * Selected cells take the table's selection colours, and in the owner's main table, cells that are
 * neither selected nor focused take their background from the optional colour provider. A focused
 * cell gets a blue 2-pixel border.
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

import pl.com.galnolix.utilities.numbers.INumber;

public class NumberCellRenderer implements TableCellRenderer {

    private CellColorProvider colorProvider = null;
    final AbstractDocumentForm owner;

    public NumberCellRenderer( AbstractDocumentForm owner, CellColorProvider colorProvider ) {
        this.owner = owner;
        this.colorProvider = colorProvider;
    }

    // Metoda prezentująca komórkę na ekran
    @Override
    public Component getTableCellRendererComponent( JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column ) {

        JLabel renderer = new JLabel( "" );
        // A non-INumber value, such as a String, falls to the next branch and is shown
        // unformatted.
        if( value != null && value instanceof INumber ) {
            renderer = new JLabel( "" + ((INumber)value).toStringFormatted( "0.00" ) );
        } else if( value != null ) {
            renderer = new JLabel( "" + value );
        }
        renderer.setFont( table.getFont() );
        renderer.setOpaque( true );
        if( isSelected ) {
            renderer.setBackground( table.getSelectionBackground() );
            renderer.setForeground( table.getSelectionForeground() );
        }
        // Selection and focus take priority; the provider colours only plain cells of the owner's
        // own table.
        if( owner.tableView.getTable() == table && !isSelected && !hasFocus ) {
            if( colorProvider != null ) {
                renderer.setBackground( colorProvider.cellColor( row, column ) );
            }
        }
        // The border is set after the background, but the two touch separate properties, so their
        // order does not change the result.
        if( hasFocus ) {
            renderer.setBorder( BorderFactory.createCompoundBorder(
                    null, BorderFactory.createLineBorder( Color.blue, 2 ) ) );
        } else {
            renderer.setBorder( UIManager.getBorder( "Table.cellBorder" ) );
        }
        // Aby zawartość renderera została ustawiona "do prawej"
        // uruchom kod niżej
        renderer.setHorizontalAlignment( SwingConstants.RIGHT );
        return renderer;
    }
}
