/*
 * Table model with a fixed name column and a value column backed by three Swing components made
 * here: a family combo box, a size spinner and a style combo box. Values are read directly from
 * those components, and getEditorComponent exposes them by row to FontTable, FontChooserDialog and
 * FontApplyListener.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.table.AbstractTableModel;

public class FontTableModel extends AbstractTableModel {
    
    private String[] columnNames = new String[]{"Nazwa", "Wartość"}; //NON-NLS
    private int rowCount = 0;
    private String[] rowNames = new String[]{"Czcionka", "Rozmiar", "Styl"}; //NON-NLS
    private JComponent[] editors;
final FontChooserDialog dialog;

    FontTableModel(FontChooserDialog _dialog) {
        super();
// The dialog's fontFamilies and fontStyles must already be set when this constructor runs.
dialog = _dialog;
        editors = new JComponent[rowNames.length];

        editors[0] = new JComboBox<String>(dialog.fontFamilies);

        editors[1] = new JSpinner();

        editors[2] = new JComboBox<String>(dialog.fontStyles);

        rowCount = rowNames.length;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return new String(columnNames[column]);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) { // nazwy
            return false;
        } else {
            // A value cell is editable while its component is enabled.
            return editors[rowIndex].isEnabled();
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) { // nazwy
            return rowNames[rowIndex];
        } else {
            if (rowIndex == 1) {
                // Row 1 is the spinner, shown as the text of its value; rows 0 and 2 are combo
                // boxes.
                return "" + ((JSpinner) editors[rowIndex]).getValue();
            }

            return (String) ((JComboBox<String>) editors[rowIndex]).getSelectedItem();
        }
    }

    public Component getEditorComponent(int rowIndex, int columnIndex) {
        // Column 0 has no component, so FontTable falls back to the default editor there.
        if (columnIndex != 1) {
            return null;
        } else {
            return editors[rowIndex];
        }
    }
}
