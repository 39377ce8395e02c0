/*
 * Table model that lists product code groups, each with an include checkbox. Column 0 holds the
 * check state and column 1 the group name. One JCheckBox per group is created up front and holds
 * that state. getSelectedItems returns the codes of the checked groups in row order.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

public class ProductGroupTableModel2 extends AbstractTableModel {

    private ProductCodeList groups = null;
    private JCheckBox[] checkBoxes;
    final AssortmentListPanel owner;

    public ProductGroupTableModel2(AssortmentListPanel panel, ProductCodeList productCodeList) {
        super();
        this.owner = panel;
        groups = productCodeList;
        // The array is sized once from the group count, so the group list must keep the same size
        // while this model is in use.
        checkBoxes = new JCheckBox[groups.getCount()];
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i] = new JCheckBox();
        }

    }

    @Override
    public int getRowCount() {
        return groups.getCount();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int i, int j) {
        if (j == 0) {
            // Column 0 returns a Boolean taken from the row's checkbox.
            if (checkBoxes[i].isSelected()) {
                return true;
            }
            return false;
        }
        try {
            // If the name lookup fails, the error is printed and the cell shows an empty string.
            return new String(groups.getNameAt(i));
        } catch (CodeGroupException productgroupexception) {
            productgroupexception.printStackTrace();
        }
        return "";
    }

    @Override
    public Class getColumnClass(int i) {
        // The class comes from row 0's value: column 0 reports Boolean, which JTable renders as a
        // checkbox, and column 1 reports String. This needs at least one row.
        return getValueAt(0, i).getClass();
    }

    @Override
    public boolean isCellEditable(int i, int j) {
        // Only the checkbox column can be edited.
        return j == 0;
    }

    @Override
    public void setValueAt(Object o, int i, int j) {
        if (j == 0) {
            // JTable passes a Boolean when editing a Boolean column, so this cast holds for edits
            // made in the table.
            checkBoxes[i].setSelected((Boolean) o);
        }
    }

    @Override
    public String getColumnName(int i) {
        if (i == 0) {
            return ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Uwzgledniany");
        } else {
            return ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Nazwa");
        }
    }

    Value2[] getSelectedItems() {
        ArrayList arraylist = new ArrayList();

        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isSelected()) {
                try {
                    // If the code lookup fails, the error is printed and that group is left out of
                    // the result.
                    arraylist.add(groups.getCodeAt(i));
                } catch (CodeGroupException productgroupexception) {
                    productgroupexception.printStackTrace();
                }
            }
        }

        return (Value2[]) arraylist.toArray(new Value2[arraylist.size()]);
    }
}
