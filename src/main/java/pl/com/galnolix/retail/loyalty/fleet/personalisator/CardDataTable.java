package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Two-column table (field, value) over the card data of the personalisation panel. The value of
 * each row is rendered and edited by the type its CardDataModel row declares, so flag rows show a
 * check box and text rows a text field.
 */
class CardDataTable extends JTable {

    final PersonalisationPanel panel;

    CardDataTable(PersonalisationPanel panel) {
        super();
        this.panel = panel;
        setModel(new CardDataModel(this));
    }

    private Class rowType(int row, int column) {
        CardDataModel model = (CardDataModel) getModel();
        if (convertColumnIndexToModel(column) == 1 && row >= 0 && row < model.fieldTypes.size()) {
            return (Class) model.fieldTypes.get(row);
        }
        return null;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        Class type = rowType(row, column);
        return type != null ? getDefaultRenderer(type) : super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        Class type = rowType(row, column);
        return type != null ? getDefaultEditor(type) : super.getCellEditor(row, column);
    }
}
