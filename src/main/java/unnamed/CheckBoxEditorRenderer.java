/*
 * Cell editor that hands the table the checkbox already stored for a row's product, so editing
 * toggles the same component the renderer shows. The row's product id is read from the owner's
 * product table and compared with compareTo against the entries of rowsById, a linear scan on each
 * call. The editing callbacks accept every event and keep no listeners.
 */
package unnamed;

import java.awt.Component;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

class CheckBoxEditorRenderer extends DefaultTableCellRenderer
    implements TableCellEditor
{
 
    final ProductSelectionPanel owner;
    
	private JCheckBox checkBox = null;

	public CheckBoxEditorRenderer(final ProductSelectionPanel owner)
		{
			super();
			this.owner = owner;
			
			checkBox = new JCheckBox();
			checkBox.setHorizontalAlignment(SwingConstants.LEADING);
		}

	@Override
	public Component getTableCellEditorComponent	(JTable table, Object value, boolean isSelected, int row, int column)
		{
			Component component = null;
			
			try
				{
					// The row index is passed straight to the product table, so view rows must
					// line up with product table rows.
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
					// A lookup failure is printed and execution falls through to return null, so
					// the cell gets no editor component.
					e.printStackTrace();
				}
			
			return null;
		}

	@Override
	public void addCellEditorListener(CellEditorListener l) {}
	
	@Override
	public void cancelCellEditing() {}
	

	@Override
	public Object getCellEditorValue()
		{
			// Returns the checkbox made in the constructor, not the row's entry; selection state
			// is held by the entries in rowsById.
			return checkBox;
		}
	
	@Override
	public boolean isCellEditable(EventObject anEvent)
		{
			return true;
		}
	
	@Override
	public void removeCellEditorListener(CellEditorListener l) {}
	
	@Override
	public boolean shouldSelectCell(EventObject anEvent)
		{
			return true;
		}

	@Override
	public boolean stopCellEditing()
		{
			return true;
		}
}
