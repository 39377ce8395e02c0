package unnamed;

import java.util.Collections;

/**
 * Table model for the VAT report; sorting alternates between ascending and descending per column.
 */
class VatTurnoverTableModel extends ReportTableModel2 {

  final VatTurnoverReport report;

  // sort direction per column: the base model's columnSums array, which getOptionIndex reads
  final int[] sortDirections;

 public VatTurnoverTableModel(VatTurnoverReport report) {
    super(report);
    this.report = report;
    this.sortDirections = columnSums;

    //ktore kolumny maja byc sumowane
    summedColumns[1] = true;
    summedColumns[2] = true;
    summedColumns[3] = true;
    summedColumns[4] = true;
  }

/**
 *      Sortuje liste linii wzgledem podanej kolumny,
 *      zmieniajac kierunek sortowania przy kolejnym wywolaniu.
 *
 * @param columnIndex int
 */
@Override
public void removeOption(int columnIndex) {

  //sortowanie i zaznaczenie
  if (sortDirections[columnIndex] != 0 && sortDirections[columnIndex] != 1) {
    Collections.sort(rows, new RowComparator(this, columnIndex, true));
    sortDirections[columnIndex] = 1;
  } else  {
    Collections.sort(rows, new RowComparator(this, columnIndex, false));
    sortDirections[columnIndex] = -1;
  }

  //reset reszty
  for (int i = 0; i < sortDirections.length; i++)
    if (i != columnIndex) sortDirections[i] = 0;
}

  @Override
  public Class getColumnClass(int columnIndex) {
    // Column 0 is shown as a percentage and every other column as an amount.
    if (columnIndex > 0)
      return ColumnType3.class;
    else
      return PercentValue.class;
  }

}
