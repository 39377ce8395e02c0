/*
 * Describes one column of a ReportRowModel as a single-choice option with no option texts; the
 * title is read from the owner on each call, so it follows any later setColumns.
 */
package unnamed;

class ReportColumnHeader implements SelectionOption {

  final int index;
  final ReportRowModel owner;

  ReportColumnHeader(ReportRowModel _reportRowModel, int columnIndex) {
    owner = _reportRowModel;
    index = columnIndex;
  }

  @Override
  public String getOptionAt(int row) {
    return "";
  }

  @Override
  public String getTitle() {
    return owner.getColumnName(index);
  }

  @Override
  public boolean isMultiple() {
    return false;
  }
}
