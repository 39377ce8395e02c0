/*
 * Table model for ContractsListPanel. The row count comes from the controller, and column titles,
 * widths and alignments come from the panel's ColumnSettings by column index. removeOption records
 * a sort direction per column key and fires a data change, while getValueAt maps each column's key
 * to a controller getter.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ContractsTableModel extends AbstractTableModel implements OptionTableModel
    {
      private boolean ascending;
      /**
       * Key of the column chosen last through removeOption; it is null before the first choice,
       * and the ascending value depends on it.
       */
      private String lastSortColumn = null;
      ContractsListPanel parent;

      ContractsTableModel(ContractsListPanel p)
        {
          super();
          parent = p;
        }
      
    @Override
    public int getOptionIndex(int partialPropertyIndex)
    {
      return 0;
    }
  
    @Override
    public SelectionOption getOption(int optionIndex)
    {
      return new ContractColumnDescriptor(this, optionIndex);
    }
  
    /**
     * Ignores indexes beyond the key list. On the first call, index 0 starts descending and any
     * other index ascending. After that, the same key (compared case-insensitively) flips the
     * direction and a different key resets it to ascending. For example, indexes 2, 2, 0 give
     * ascending, descending, ascending. Each accepted call fires a full data change.
     */
    @Override
    public void removeOption(int optionIndex)
    {
    	String orderBy[] = parent.listModel.getKeys(); 	
    	
      if (optionIndex < orderBy.length) {
      if (lastSortColumn == null)
      {
        if (optionIndex == 0)
          ascending = false;
        else
          ascending = true;
      }
      else
        if (lastSortColumn.equalsIgnoreCase(orderBy[optionIndex]))
          ascending = !ascending;
        else
          ascending = true;

      lastSortColumn = orderBy[optionIndex];

      fireTableDataChanged();
      }
    }
    
    @Override
    public int getColumnCount() {return parent.listModel.getTitles().length;}
    
    @Override
    public int getRowCount() {return parent.controller.size();}
        
    /**
     * Matches the column's key case-insensitively to a controller getter for the row. An unknown
     * key falls back to the contract name.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      String keys[] = parent.listModel.getKeys(); 
      String key = keys[columnIndex];
      
      if (key.compareToIgnoreCase("Name") == 0) 
      {
        return parent.controller.getName(rowIndex);
      }
      else
      if (key.compareToIgnoreCase("ContractStart") == 0) 
      {
        return parent.controller.getStart(rowIndex);
      }
      else
      if (key.compareToIgnoreCase("ContractEnd") == 0) 
      {
        return parent.controller.getEnd(rowIndex);
      }
      else
      if (key.compareToIgnoreCase("Customer") == 0) 
      {
        return parent.controller.getCustomerName(rowIndex);
      }
      else
      {
        return parent.controller.getName(rowIndex);
      }
    }
   
    int getColumnAlignment(int columnIndex)
         {
          return parent.listModel.getAlignments()[columnIndex];
         }
    
    @Override
    public String getColumnName(int columnIndex)
          {
            return parent.listModel.getTitles()[columnIndex];
          }
    
    public int getColumnWidth(int columnIndex)
           {
            return parent.listModel.getWidths()[columnIndex];
           }
    }
