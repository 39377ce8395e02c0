/*
 * Table model over the owner's item list, where each row is a PositionEntry. Each column is picked
 * by the ProductColumn at that index, so headers, widths, alignments and values all switch on the
 * same array. The row count is read live from the owner's list. getTotalWidth also reads the
 * owner's table, so buildTable must have run first.
 */
package unnamed;


public class ProductTableModel2 extends EmptyRuleTableModel
  implements OptionTableModel
{
  private ProductColumn[] columns = null;
  final PromoProductsPanel owner;

  public ProductTableModel2(PromoProductsPanel owner, ProductColumn[] columns)
  {
    this.owner = owner; this.columns = columns;
  }

  @Override
  public int getRowCount() {
    return owner.items.size();
  }

  @Override
  public int getColumnCount()
  {
    return this.columns.length;
  }

  @Override
  public String getColumnName(int col)
  {
    switch (this.columns[col]) {
    case LP:
      return "Poz.";
    case NAME:
      return "Towar";
    case QUANTITY:
      return "Ilość użyta";
    case DISCOUNT:
      return "Rabat";
    }
    return "Nazwa nie znana";
  }

  public int getColumnWidth(int col) {
    switch (this.columns[col]) {
    case LP:
      return 30;
    case NAME:
      return 200;
    case QUANTITY:
      return 65;
    case DISCOUNT:
      return 65;
    }
    return 50;
  }

  public int getTotalWidth()
  {
    int total = 0;

    for (int i = 0; i < owner.table.getColumnCount(); i++) {
      total += getColumnWidth(i);
    }
    return total;
  }

  public int getPreferredHeight() {
    // Leaves room for the header; for example, 4 items on the normal font give 23 + 16*4 = 87.
    int reservedSpace = ApplicationContext.getSettings().getLargeFont() ? 26 : 23;

    if (owner.items.size() <= 10) return reservedSpace + 16 * owner.items.size();

    // Beyond ten items the height stays at ten rows and the scroll pane shows the rest; for
    // example, 12 items give 23 + 160 = 183.
    return reservedSpace + 160;
  }

  public int getColumnAlignment(int col)
  {
    // 2 and 4 are the Swing LEFT and RIGHT constants, so text columns align left and numbers align
    // right; 0 is CENTER.
    switch (this.columns[col]) {
    case LP:
    case NAME:
      return 2;
    case QUANTITY:
    case DISCOUNT:
      return 4;
    }
    return 0;
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    switch (this.columns[col]) {
    case LP:
      return ((PositionEntry)owner.items.get(row)).getPosition();
    case NAME:
      return ((PositionEntry)owner.items.get(row)).getName();
    case QUANTITY:
      return ((PositionEntry)owner.items.get(row)).getQuantity().toStringFormattedNoTrailingZeros(3);
    case DISCOUNT:
    {
      return ((PositionEntry)owner.items.get(row)).getDiscount().toStringFormatted("0.00");
    }
    }
    return "";
  }

  @Override
  public SelectionOption getOption(int col)
  {
    return new ProductColumnHeader2(this, col);
  }
}
