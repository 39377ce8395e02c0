/*
 * Supplies the text of each printed cell of the promotion journal, reading headers, rows and
 * totals from the owning panel. The cell kind and a column index taken from the report id pick the
 * value. The date column is formatted as date and time, and amount columns as decimals.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

class PromotionTextProvider extends BaseReportSource {
    final PromotionJournalPanel owner;

    PromotionTextProvider(PromotionJournalPanel owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getReportName() {
        return "DZIENNIK PROMOCJI";
    }

    @Override
    public String getCellValue(String type, int row, int col, String reportID) {
        // Only the last character of reportID is used, so the index is a single digit from 0 to 9.
        // An id ending in 7 selects column 7; a non-digit ending makes parseInt throw
        // NumberFormatException.
        String columnIndex = reportID.substring(reportID.length() - 1, reportID.length());
        int idx = Integer.parseInt(columnIndex, 10);

        if (type.equals("Data_abstract_TableHeader")) {
            return owner.columnNames[idx];
        } else {
            if (type.equals("Data_abstract_TableLine")) {
                switch (idx) {
                    case 0:
                        return owner.tableModel.getValueAt(row, idx).toString();
                    case 1:
                        return owner.tableModel.getValueAt(row, idx).toString();
                    case 2:
                        return DateTimeCellRenderer.formatDateTime((Date) owner.tableModel.getValueAt(row, idx));
                    case 3:
                        // Column 3 is always printed, even when zero.
                        return DecimalCellRenderer.formatDecimal((BigDecimal) owner.tableModel.getValueAt(row, idx));
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Discount columns print blank when zero, so a value of 0.00 gives an
                        // empty cell.
                        if (((BigDecimal) owner.tableModel.getValueAt(row, idx)).compareTo(new BigDecimal(0)) == 0) {
                            return "";
                        } else {
                            return DecimalCellRenderer.formatDecimal((BigDecimal) owner.tableModel.getValueAt(row, idx));
                        }
                }
            } else if (type.equals("Data_abstract_TableFooter")) {
                switch (idx) {
                    case 1:
                        // The footer puts a label in column 1 and summary amounts in columns 3 to
                        // 7; columns 0 and 2 stay blank.
                        return "Razem:";
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        return DecimalCellRenderer.formatDecimal((BigDecimal) owner.summaryModel.getValueAt(row, idx));
                }
            }
        }
        // Any other cell kind or column index falls through to an empty string.
        return "";
    }
}
