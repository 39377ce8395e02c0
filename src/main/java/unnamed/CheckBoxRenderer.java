/*
 * Renders each row's cell as the checkbox stored in the owner's rowsById for that row's product,
 * so the painted state is whatever that entry currently holds. The product id comes from the row
 * index and is matched by a linear compareTo scan over the entries.
 */
package unnamed;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CheckBoxRenderer extends DefaultTableCellRenderer {

    final ProductSelectionPanel owner;
    
    CheckBoxRenderer(final ProductSelectionPanel owner)
        {
            super();
            this.owner = owner;
        }
    
    @Override
    public Component getTableCellRendererComponent	(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component component = null;

            try
                {
                    Value2 value2 = owner.productData.getTable().getProductId(row);
                    
                    Iterator<CheckBoxEntry> it = owner.rowsById.values().iterator();
                    
                    while( it.hasNext() )
                        {
                            CheckBoxEntry entry = it.next();
                            
                            if( entry.getData().compareTo(value2) == 0 )
                                {
                                    component = (Component)entry.getCheckBox();
                                    return component;
                                }
                        }
                }
            catch( Exception e )
                {
                    e.printStackTrace();
                }
            
            // Reached when no entry matches or the lookup throws, so the result is null rather
            // than a component.
            return null;
        }
}
