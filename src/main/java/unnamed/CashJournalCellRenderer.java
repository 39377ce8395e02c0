/*
 * Supplies the text of each printed cell of the cash journal. Header cells take the owning
 * report's column titles, and line cells take values from its table model. The column index is
 * read from the cell id, and the date column is formatted while other columns use toString.
 */
package unnamed;

import java.util.Date;

class CashJournalCellRenderer extends BaseReportSource {

    final CashJournalReport owner;

    CashJournalCellRenderer(CashJournalReport b) {

        super(b);

        this.owner = b;

    }

    @Override
    public String getReportName() {
        return ReportMessages.getInstance().getString("TReportDziennikKasy.22");
    }

    @Override
    public String getCellValue(String sectionName, int line, int page, String cellId) {

        String txt = "";

        // Only the cell id's last character is parsed, so this covers columns 0 to 9; an id ending
        // in "3" gives column 3, and a non-digit ending throws NumberFormatException.
        int colNo = Integer.parseInt(cellId.substring(cellId.length() - 1, cellId.length()), 10);

        if (sectionName.equals("Data_abstract_TableHeader")) {
            //TABLE HEADER

            txt = owner.columnNames[colNo];

        } else if (sectionName.equals("Data_abstract_TableLine")) {
            //TABLE LINE
            switch (colNo) {
                case 0:
                    // Column 0 of every row holds a Date, so it is cast and formatted as date and
                    // time.
                    txt = DateTimeCellRenderer.formatDateTime((Date) owner.tableModel.getValueAt(line, 0));
                    break;
                default:
                    txt = owner.tableModel.getValueAt(line, colNo).toString();
            }

        }

        // Sections other than the table header and table line yield an empty string.
        return txt;
    }

}
