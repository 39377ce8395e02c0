/*
 * Clears the checkbox of every product in the owner's table by turning each product id into an
 * integer key for rowsById, then repaints so the renderer shows the change.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener11 implements ActionListener {

	final ProductSelectionPanel owner;

	DeselectAllListener11(
		final ProductSelectionPanel owner
		)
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
      					    int index = UdrIdFactoryProvider.create().getIntValue(owner.productData.getTable().getProductId(i));
        					
                            owner.rowsById.get(index).getCheckBox().setSelected(false);
						}
					catch( Exception ex )
						{
							// A failing row is printed and skipped, so the remaining rows are
							// still cleared.
							ex.printStackTrace();
						}
				}
			
			owner.table.repaint();
		}
}
