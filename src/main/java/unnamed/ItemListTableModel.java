/*
 * Two-column model over SmartSearchPanel's static list of conditions, plus one extra last row.
 * Column 0 shows "-" for each condition and "+" on the last row. Column 1 shows the condition text
 * indented by two spaces, and a fixed marker string on the last row. With two conditions, for
 * example, there are three rows and the third shows "+".
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ItemListTableModel extends AbstractTableModel {

    ItemListTableModel(SmartSearchPanel panel) {
        owner = panel;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        // The condition list is static, so every instance sees the same rows.
        return SmartSearchPanel.conditions.size() + 1;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Stays null for columns other than 0 and 1, or if the lookup throws, since the exception
        // is caught and ignored.
        String value = null;
        
        try {
            switch ( column ) {
                
                case 0:
                    if (row < getRowCount() - 1)
                        value = "-";
                    else
                        value = "+";
                    break;
                case 1:
                    if (row < getRowCount() - 1)
                        value = "  " + (String)SmartSearchPanel.conditions.get ( row );
                    else
                        value = "###*@&@*###";
                    break;
                default:
                    break;
            }            
                
        } catch ( Exception e ) {
        }
        
        return value;
    }    
    
    final SmartSearchPanel owner;
    
}
