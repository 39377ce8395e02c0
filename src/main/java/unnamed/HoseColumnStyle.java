/*
 * Supplies per-cell layout answers for a report, reading column counts and column classes from the
 * report's table and summary models held in config. Columns whose class is BigDecimal or Double
 * align right and all others align left. Header cells use the plain font, while footer and row
 * cells use the bold font. Only the Data section reports a nonzero height, equal to the table
 * model's column count.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;

/**
 * Wyliczanie stylów dla poszczególnych komórek w raporcie
 */
public class HoseColumnStyle extends BaseColumnModel {
    final ReportLayout3 config;

    protected HoseColumnStyle(ReportLayout3 config) {
        this.config = config;
    }

    @Override
    public int getSectionHeight(SectionKind section) {
        if (section == SectionKind.Data) {
            return config.report.tableModel.getColumnCount();
        }
        return 0;
    }

    @Override
    public int getRowCount(int groupIndex, SectionKind section) {
        // Uses the value stored at rowIds[groupIndex] when the array is long enough; otherwise
        // group 0 gets 100 and any later group 300, e.g. with two entries group 5 gets 300.
        if (config.rowIds.length > groupIndex) {
            return config.rowIds[groupIndex]; 
        }
        return (groupIndex == 0) ? 100 : 300;
    }

    @Override
    public int getColumnCount2() {
        return 0;
    }

    @Override
    public int getRowAlignment(int groupIndex, SectionKind section) {
        return 0;
    }

    @Override
    public Alignment2 getCellStyle(int column, SectionKind section) {
        Class clazz = config.report.tableModel.getColumnClass(column);

        if (clazz.equals(BigDecimal.class)) {
            return Alignment2.Right;
        }

        if (clazz.equals(Double.class)) {
            return Alignment2.Right;
        }
        
        return Alignment2.Left;
    }

    @Override
    public Alignment2 getBorderStyle(int borderLine, SectionKind section) {
        // Unlike getCellStyle, reads the class from the summary model, so borderLine serves as a
        // summary column index.
        Class clazz = config.report.summaryModel.getColumnClass(borderLine);

        if (clazz.equals(BigDecimal.class)) {
            return Alignment2.Right;
        }

        if (clazz.equals(Double.class)) {
            return Alignment2.Right;
        }

        return Alignment2.Left;
    }

    @Override
    public Font getHeaderFont(int column, SectionKind section) {
        return config.plainFont;
    }

    @Override
    public Font getFooterFont(int column, SectionKind section) {
        return config.boldFont;
    }

    @Override
    public Font getRowFont(int column, SectionKind section) {
        return config.boldFont;
    }
}
