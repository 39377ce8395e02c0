/*
 * Adapts the rows of a CollectorListPanel's session to a five-column read-only table. The row
 * count and every cell are fetched live from owner.itemList on each call, and three parallel
 * arrays give each column's header, alignment code and preferred width, which the panel reads when
 * configuring renderers and widths.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class CollectorTableModel extends AbstractTableModel
{
  final CollectorListPanel owner;
  private String columnNames[] = { NonFoodMessages.getInstance().getString("TVECollectorList.Nazwa"), NonFoodMessages.getInstance().getString("TVECollectorList.Kod"), NonFoodMessages.getInstance().getString("TVECollectorList.VAT"), NonFoodMessages.getInstance().getString("TVECollectorList.Ilosc"), NonFoodMessages.getInstance().getString("TVECollectorList.Jm") };
  private int columnAlignments[] = { 2, 2, 4, 4, 2 };

  private int columnWidths[] = { 250, 140, 40, 100, 60 };

  CollectorTableModel(CollectorListPanel collectorListPanel)
  {
    this.owner = collectorListPanel;
    // Checked only when assertions are enabled; the arrays must stay the same length, since
    // getColumnCount uses the names alone.
    assert (this.columnNames.length == this.columnAlignments.length);
    assert (this.columnNames.length == this.columnWidths.length);
  }

  @Override
  public int getColumnCount()
  {
    return this.columnNames.length;
  }

  @Override
  public int getRowCount()
  {
    return this.owner.itemList.getCount();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    TransactionSnapshot ti;
    try { ti = this.owner.itemList.getTransaction(rowIndex);
    }
    catch (BarcodeException e)
    {
      // A BarcodeException for the row blanks that cell.
      return "";
    }
    switch (columnIndex) {
    case 0:
      return ti.getId();
    case 1:
      return ti.getName();
    case 2:
      return ti.getRate().getSymbol();
    case 3:
      return ti.getAmount().toStringFormatted("0.000");
    case 4:
      return ti.getMode().getName();
    }
    // Any column index beyond 4 renders as "???".
    return "???";
  }

  int getColumnAlignment(int c) {
    return this.columnAlignments[c];
  }

  @Override
  public String getColumnName(int column)
  {
    return this.columnNames[column];
  }

  public int getColumnWidth(int c) {
    return this.columnWidths[c];
  }
}
