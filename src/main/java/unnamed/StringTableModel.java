/*
 * Report table model whose columns are named by the owner's second names entry, with every column
 * typed as String.
 */
package unnamed;

//model tabeli

class StringTableModel extends ReportTableModel2 {
  final CashierReport owner;

  public StringTableModel(final CashierReport owner) {
    super(owner, (String[]) owner.names.get(1));
    this.owner=owner;
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    return String.class;
  }
}
