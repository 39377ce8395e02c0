/*
 * Renders percentage cells right-aligned. The markers "zw" and "free" are shown as they are, and
 * any other value is parsed as a number and shown as its asInt value followed by " %". Null shows
 * an empty label. Colouring follows the other renderers: selection colours when selected, and in
 * the owner's table, the provider's colour for cells that are neither selected nor focused. A
 * focused cell gets a blue border.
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

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PercentCellRenderer implements TableCellRenderer {

    private CellColorProvider colorProvider = null;
    final AbstractDocumentForm owner;

    public PercentCellRenderer( AbstractDocumentForm owner, CellColorProvider colorProvider ) {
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
            String stringValue = "" + value;
            // The comparison ignores case, so "ZW" or "Free" also stay verbatim. Any other string,
            // for example "23", goes through TNumbersFactory.createNumber and then asInt, with "
            // %" appended.
            if( !stringValue.equalsIgnoreCase( "zw" ) && !stringValue.equalsIgnoreCase( "free" ) ) {
                stringValue = TNumbersFactory.createNumber( stringValue ).asInt() + " %";
            }
            renderer = new JLabel( stringValue );
        }
        renderer.setFont( table.getFont() );
        renderer.setOpaque( true );
        if( isSelected ) {
            renderer.setBackground( table.getSelectionBackground() );
            renderer.setForeground( table.getSelectionForeground() );
        }
        // The provider is asked only for the owner's table, and only when the cell is neither
        // selected nor focused.
        if( owner.tableView.getTable() == table && !isSelected && !hasFocus ) {
            if( colorProvider != null ) {
                JLabel rend = renderer;
                rend.setBackground( colorProvider.cellColor( row, column ) );
            }
        }
        // A focused cell gets a 2-pixel blue line; any other cell uses the look-and-feel
        // "Table.cellBorder".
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
