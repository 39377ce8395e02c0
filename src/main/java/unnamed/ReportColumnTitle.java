package unnamed;

/**
 * Describes a column of a ReportTableModel3 as a single-choice option whose title is fixed at
 * construction; it offers null as the option for every row.
 */
class ReportColumnTitle implements SelectionOption {

  int index;
  String title;
  final ReportTableModel3 owner;

  ReportColumnTitle(ReportTableModel3 _tableModel, int index, String title) {
    owner = _tableModel;
    this.index = index;
    this.title = title;
  }

  @Override
  public String getOptionAt(int row) {
    return null;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public boolean isMultiple() {
    return false;
  }
}
