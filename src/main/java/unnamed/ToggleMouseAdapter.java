/*
 * Flips the checkbox of the product in the selected row on a double click anywhere, or on a single
 * click while column 0 is selected, then repaints the table.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleMouseAdapter extends MouseAdapter {

    final ProductSelectionPanel owner;

    ToggleMouseAdapter(final ProductSelectionPanel owner)
        {
            super();
            this.owner = owner;
        }

    @Override
    public void mouseClicked(MouseEvent e)
        {
            if(	e.getClickCount() == 2 || (e.getClickCount() == 1 && owner.table.getSelectedColumn() == 0 ))
                {
                    try
                        {
                            int index = UdrIdFactoryProvider.create().
                                    getIntValue(owner.productData.getTable().getProductId(owner.table.getSelectedRow()));
                            
                            // The entry is read once for its state and again to set the inverse,
                            // so a ticked box becomes unticked and the reverse; any lookup
                            // exception is printed and nothing is toggled.
                            boolean selected = owner.rowsById.get(index).getCheckBox().isSelected();
                            
                            owner.rowsById.get(index).getCheckBox().setSelected(!selected);

                            owner.table.repaint();
                        }
                    catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                }
        }
}
