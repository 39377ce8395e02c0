/*
 * Swing table model that shows a list editor as two read-only columns. The first column is the
 * entry name and the second is its label. Rows at or beyond the editor's count show empty strings.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class CategoryListTableModel extends AbstractTableModel
{
  private BarcodeFormatStore2 listEditor;
  public CategoryListTableModel(BarcodeFormatStore2 alistEditor)
  {
    listEditor = null;
    listEditor = alistEditor;
  }

  @Override
  public int getColumnCount()
  {
    return 2;
  }

  @Override
  public int getRowCount()
  {
    return listEditor.count();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // Row indices past the current count yield empty cells, which covers the count shrinking
    // between calls.
    if (rowIndex >= getRowCount())
      switch (columnIndex)
      {
        case 0: // '\0'
          return new String("");

        case 1: // '\001'
          return "";

        default:
          return new String("");
      }
    switch (columnIndex)
    {
      case 0: // '\0'
        return new String(listEditor.getName(rowIndex));

      case 1: // '\001'
        // Column 1 shows getLabel, which for CategoryListEditor is the catalog code as text.
        return new String(listEditor.getLabel(rowIndex));
    }
    return new String("");
  }

  @Override
  public String getColumnName(int column)
  {
    switch (column)
    {
      case 0: // '\0'
        return CategoryMessages.getInstance().getString("TCategoryListTableModel.Nazwa");

      case 1: // '\001'
        return CategoryMessages.getInstance().getString("TCategoryListTableModel.Ilosc");
    }
    return "";
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    switch (columnIndex)
    {
      case 0: // '\0'
        return false;

      case 1: // '\001'
        return false;
    }
    return false;
  }
}
