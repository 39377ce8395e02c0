/*
 * Exposes one column of a MonitorTableModel as a single-choice selection option titled with the
 * column's name, and every option index yields an empty string.
 */
package unnamed;

/**
 * Adapter kolumny modelu tabeli udostępniający jej nagłówek jako opcję wyboru.
 */
class ColumnAdapter implements SelectionOption {

  final MonitorTableModel model;
  final int columnIndex;

  ColumnAdapter(MonitorTableModel model, int columnIndex) {
    this.model = model;
    this.columnIndex = columnIndex;
  }

  @Override
  public String getTitle() {
    return model.getColumnName(columnIndex);
  }

  @Override
  public boolean isMultiple() {
    return false;
  }

  @Override
  public String getOptionAt(int index) {
    return "";
  }
}
