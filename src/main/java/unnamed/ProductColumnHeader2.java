/*
 * Describes one product table column as a selection option: its title is the model's column name
 * for that index, it offers no option text and allows no multiple choice.
 */
package unnamed;

class ProductColumnHeader2
  implements SelectionOption
{
  final int columnIndex;
  final ProductTableModel2 table;

  ProductColumnHeader2(ProductTableModel2 table, int columnIndex)
  {
    this.table = table;
    this.columnIndex = columnIndex;
  }

  @Override
  public String getOptionAt(int index)
  {
    return "";
  }

  @Override
  public String getTitle() {
    return table.getColumnName(columnIndex);
  }

  @Override
  public boolean isMultiple()
  {
    return false;
  }
}
