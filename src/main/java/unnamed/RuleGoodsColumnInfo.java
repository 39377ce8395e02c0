package unnamed;

/**
 * Presents one table column as a single-choice option. Its title is the model's name for that
 * column index, and every option text is empty.
 */
class RuleGoodsColumnInfo
  implements SelectionOption
{
  final int columnIndex;
  final RuleGoodsTableModel model;
  
  RuleGoodsColumnInfo(RuleGoodsTableModel model, int columnIndex) {
    this.model = model;
    this.columnIndex = columnIndex;
  }
  
  public String getOptionAt(int index)
  {
    return "";
  }
  
  public String getTitle()
  {
    return model.getColumnName(columnIndex);
  }
  
  public boolean isMultiple()
  {
    return false;
  }
}
