/*
 * Read-only one-column table model over a PaymentFormFieldList: row count and cell text come
 * straight from the list, so every repaint reads the current names. It never fires change events,
 * which is why the editor revalidates and repaints the table itself after adding, editing or
 * removing a group.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class PosGroupTableModel extends AbstractTableModel 
{
    private PaymentFormFieldList groupList = null;
    final PosGroupListEditor editor;
    
    PosGroupTableModel( PosGroupListEditor editor, PaymentFormFieldList groupList ) 
    {
       super();
       this.editor = editor;
       this.groupList = groupList;
    }
    
    @Override
    public int getRowCount() 
    {
       return groupList.getCount();
    }

    @Override
    public int getColumnCount() 
    {
       return 1;
    }

    @Override
    public Object getValueAt( int i, int j ) 
    {
       String s = "Excetion";
       try 
       {
          s = groupList.getName(i);
       }
       catch ( ItemCreationException ex ) 
       {
          ; // the placeholder text is shown instead
       }
       return s;
    }
          
    @Override
    public String getColumnName( int i )
    {
       MessagesBundle3 res = MessagesBundle3.getInstance();
       return res.getString("TVEPosGroupListEditor.Grupy_Kas");
    }
}
