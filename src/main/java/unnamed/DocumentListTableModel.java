/*
 * Table model for TveChooseListPanel. Rows, column count and cell values come from the
 * ViewSettings data, while titles, widths, alignments and sort keys come from the panel's model by
 * column index, so the two must describe the same columns. removeOption tracks sort direction and
 * fires a data change.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DocumentListTableModel extends AbstractTableModel implements OptionTableModel
    {
      private ViewSettings data;
      private boolean ascending;
      private String lastSortColumn = null;
      TveChooseListPanel tve;

      DocumentListTableModel(TveChooseListPanel _tve, ViewSettings _data)
        {

          super();
          tve = _tve;
          data = _data;
        }
      
  @Override
  public int getOptionIndex(int partialPropertyIndex)
  {
    return 0;
  }
  
  @Override
  public SelectionOption getOption(int optionIndex)
  {
    return new DocumentColumnDescriptor(this,optionIndex);
  }
  
  /**
   * The first call starts descending for index 0 and ascending for any other index. After that,
   * repeating a key (compared case-insensitively) flips the direction and a new key resets it to
   * ascending; indexes beyond the key list are ignored.
   */
  @Override
  public void removeOption(int optionIndex)
  {
    String orderBy[] = tve.model.getKeys();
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
   public int getColumnCount() {return data.getColumnCount();}
   @Override
   public int getRowCount() {return data.getRowCount();}
        
   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
          {
            return data.getValueAt(rowIndex, columnIndex);
          }
   int getColumnAlignment(int columnIndex)
         {
          return tve.model.getAlignments()[columnIndex];
         }
    
   @Override
   public String getColumnName(int columnIndex)
          {
            return tve.model.getTitles()[columnIndex];
          }
   public int getColumnWidth(int columnIndex)
           {
            return tve.model.getWidths()[columnIndex];
           }
    }
