/*
 * Two-column table model over parameter specs picked from a map by key: column 0 shows the key and
 * column 1 the current item of that row's ParamComboBox. The combos hold the state; the model
 * reads them on demand and hands them out as cell editors. A row's value cell is read-only while
 * its combo is disabled.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class HzcParamsTableModel extends AbstractTableModel {

    private String[] columnNames = new String[]{
            MessagesBundle2.getInstance().getString("TVEHZCParams.Nazwa"),
            MessagesBundle2.getInstance().getString("TVEHZCParams.Wartosc")
    };

    int rowCount = 0;

    private ParamSpec[] params;
    ParamComboBox[] combos;

    final HzcParamsPanel owner;

    HzcParamsTableModel(HzcParamsPanel owner, HashMap params, String[] keys) {
        super();

        this.owner = owner;
        this.params = new ParamSpec[keys.length];
        this.combos = new ParamComboBox[keys.length];

        for (int i = 0; i < keys.length; i++) {
            this.params[i] = (ParamSpec) params.get(keys[i]);
            // The combo lists getDefaults(), but it is preselected here and later saved by index
            // into getOptions(), so the two arrays are treated as parallel by position.
            this.combos[i] = new ParamComboBox(owner, this.params[i].getDefaults(), keys[i]);

            // Selects the option equal to the current comment, ignoring case. If several match,
            // the last one wins; if none match, the combo keeps its first item.
            for (int j = 0; j < this.params[i].getOptions().length; j++) {
                if (this.params[i].getOptions()[j].compareToIgnoreCase(this.params[i].getComment()) == 0)
                    this.combos[i].setSelectedIndex(j);
            }

            // The listeners are attached after the initial selection, so that selection fires none
            // of them.
            if (keys[i].equalsIgnoreCase("ImportHZC")) {
                this.combos[i].addItemListener(new ImportHzcItemListener(this));
            } else if (keys[i].equalsIgnoreCase("UseHZC")) {
                this.combos[i].addItemListener(new UseHzcItemListener(this));
            }
        }

        rowCount = this.params.length;
    }

    public ParamSpec getParam(int i) {
        return params[i];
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

        if (columnIndex == 0)
            return false;

        return combos[rowIndex].isEnabled();
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0)
            return params[row].getKey();
        else
            return (String) combos[row].getSelectedItem();
    }

    public Component getEditorAt(int row, int column) {
        if (column != 1)
            return null;

        return combos[row];
    }
}
