/*
 * Ticks the checkbox of every product in the owner's table, mapping each row's product id to an
 * integer key in rowsById, and repaints once after the loop.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener13 implements ActionListener {

    final ProductSelectionPanel owner;
    
    SelectAllListener13(final ProductSelectionPanel owner)
        {
            this.owner = owner;
        }
    
    @Override
    public void actionPerformed(ActionEvent e)
        {
            for( int i = 0; i < owner.productData.getTable().size(); i++ )
                {
                    try
                        {
                            // A new id factory is created for each row; if the conversion or the
                            // lookup throws, that row is printed and skipped while the loop goes
                            // on.
                            int index = UdrIdFactoryProvider.create().getIntValue(owner.productData.getTable().getProductId(i));
                            
                            owner.rowsById.get(index).getCheckBox().setSelected(true);
                        }
                    catch( Exception ex )
                        {
                            ex.printStackTrace();
                        }
                }
            
            owner.table.repaint();
        }
}
