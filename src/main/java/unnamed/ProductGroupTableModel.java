/*
 * Table model for the product-group list. Column 0 is a checkbox state held in a private JCheckBox
 * array, and column 1 is the group name read from the ProductCodeList. Only column 0 is editable;
 * setValueAt stores the Boolean but fires no change event, so callers repaint the table
 * themselves. getSelectedGroups turns the checked rows into those groups' codes.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

public class ProductGroupTableModel extends AbstractTableModel {
    private ProductCodeList productGroups = null;
    private JCheckBox checkBoxes[];
    
    final GeneratorOptionsPanel panel;

    public ProductGroupTableModel(GeneratorOptionsPanel _panel, ProductCodeList aProductCodeList) {
        super();
        
        panel = _panel;
        
        productGroups = aProductCodeList;
        // The array is sized from the list count at construction, while getRowCount asks the list
        // on every call, so the two counts must agree for row indexes to stay in range.
        checkBoxes = new JCheckBox[productGroups.getCount()];
        for (int i = 0; i < checkBoxes.length; i++)
            checkBoxes[i] = new JCheckBox();
    }

    public int getRowCount() {
        return productGroups.getCount();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0)
            return checkBoxes[rowIndex].isSelected() ? new Boolean(true) : new Boolean(false);
        else
            try {
                // If the name cannot be read, the error is printed and an empty string is shown
                // instead.
                return new String(productGroups.getNameAt(rowIndex));
            } catch (CodeGroupException e) {
                e.printStackTrace();
                return "";
            }
    }

    public String getColumnName(int columnIndex) {
        if (columnIndex == 0) 
            return ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Uwzgledniany");
        else 
            return ElementMessages.getBundle().getString("TVEMinimarketProductGroupList.Nazwa");
    }

    public Class getColumnClass(int columnIndex) {
        // Takes the column class from row 0's value: Boolean for column 0, so JTable draws a
        // checkbox, and String for column 1. Row 0 must exist.
        return getValueAt(0, columnIndex).getClass();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return (columnIndex == 0);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == 0) 
            checkBoxes[rowIndex].setSelected(((Boolean)value).booleanValue());
    }
    
    Value2[] getSelectedGroups(){
        ArrayList<Value2> atl = new ArrayList();
        
        for (int i=0; i<checkBoxes.length; i++){
            if (checkBoxes[i].isSelected()){
                try {
                    // Rows whose code cannot be read are skipped, so the result can be shorter
                    // than the number of checked rows.
                    atl.add(productGroups.getCodeAt(i));
                } catch (CodeGroupException e) {
                    e.printStackTrace();
                }
            }    
        }
        return atl.toArray(new Value2[atl.size()]);    
    }
}
