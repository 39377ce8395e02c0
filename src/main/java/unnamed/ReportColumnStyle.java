/*
 * Supplies column sizes, alignments and fonts for the report table. It reads column classes from
 * the layout's data and footer models and widths from the view. BigDecimal and Double columns are
 * right-aligned and all others left-aligned.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;

public class ReportColumnStyle extends BaseColumnModel {

	ReportLayout2 layout;

	protected ReportColumnStyle(ReportLayout2 layout) {
		this.layout = layout;
	}


	@Override
	public int getSectionHeight(SectionKind kind) {
		// Only the data section has a size, which is the data model's column count; every other
		// section reports 0.
		if (kind == SectionKind.Data)
			return layout.dataModel.getColumnCount();
		else
			return 0;
	}


	@Override
	public int getRowCount(int columnIndex, SectionKind kind) {
		// Each width unit in the view counts three, e.g. a width of 4 gives 12.
		return 3 * layout.view.columnWidths[columnIndex];
	}


	@Override
	public int getColumnCount2() {
		return 0;
	}


	@Override
	public int getRowAlignment(int columnIndex, SectionKind kind) {
		return 0;
	}


	@Override
	public Alignment2 getCellStyle(int columnIndex, SectionKind kind) {
		Class columnClass = layout.dataModel.getColumnClass(columnIndex);
		if (columnClass.equals(BigDecimal.class))
			return Alignment2.Right;
		else if (columnClass.equals(Double.class))
			return Alignment2.Right;
		else
			return Alignment2.Left;
	}


	@Override
	public Alignment2 getBorderStyle(int columnIndex, SectionKind kind) {
		// Reads the footer model's column classes, so footer alignment can differ from data
		// alignment at the same index.
		Class columnClass = layout.footerModel.getColumnClass(columnIndex);

		if (columnClass.equals(BigDecimal.class))
			return Alignment2.Right;
		else if (columnClass.equals(Double.class))
			return Alignment2.Right;
		else
			return Alignment2.Left;
	}


	@Override
	public Font getHeaderFont(int sectionIndex, SectionKind kind) {
		return layout.plainFont;
	}


	@Override
	public Font getFooterFont(int columnIndex, SectionKind kind) {
		return layout.boldFont;
	}


	@Override
	public Font getRowFont(int columnIndex, SectionKind kind) {
		// Rows use the bold font, the same as footers.
		return layout.boldFont;
	}


}
