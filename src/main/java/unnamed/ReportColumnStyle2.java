/*
 * Supplies column sizes, section sizes, alignments and fonts to TableShapeBuilder, which builds
 * the report's table sections from it, reading everything from the owning ReportTemplate's data
 * model, summary model and fonts.
 */
package unnamed;

import java.awt.Font;
import java.math.BigDecimal;

public class ReportColumnStyle2 extends BaseColumnModel {

	final ReportTemplate owner;

	protected ReportColumnStyle2(ReportTemplate owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getColumnCount2() {
		return 0;
	}

	@Override
	public int getRowCount(int column, SectionKind sectionKind) {
		// Reads the width from the report panel's dataModel, not from the template's own dataModel
		// field.
		return owner.report.dataModel.getColumnWidth(column);
	}

	@Override
	public int getSectionHeight(SectionKind sectionKind) {
		// Only the Data section gets a non-zero value: the number of columns in the template's
		// data model.
		if (sectionKind == SectionKind.Data)
			return owner.dataModel.getColumnCount();
		else
			return 0;
	}

	@Override
	public int getRowAlignment(int row, SectionKind sectionKind) {
		return 0;
	}

	@Override
	public Alignment2 getCellStyle(int column, SectionKind sectionKind) {
		// wyrownanie: liczby do prawej, reszta do lewej
		Alignment2 result = Alignment2.Left;

		// Only BigDecimal and Double count as numbers; with ExportTableModel, whose getColumnClass
		// returns String for every column, every data cell stays left-aligned.
		Class valueClass = owner.dataModel.getColumnClass(column);

		if (valueClass.equals(BigDecimal.class))
			result = Alignment2.Right;
		else if (valueClass.equals(Double.class))
			result = Alignment2.Right;

		return result;
	}

	@Override
	public Alignment2 getBorderStyle(int column, SectionKind sectionKind) {
		// wyrownanie: liczby do prawej, reszta do lewej
		Alignment2 result = Alignment2.Left;

		// Same rule, applied to the summary model's column classes.
		Class valueClass = owner.summaryModel.getColumnClass(column);

		if (valueClass.equals(BigDecimal.class))
			result = Alignment2.Right;
		else if (valueClass.equals(Double.class))
			result = Alignment2.Right;

		return result;
	}

	@Override
	public Font getHeaderFont(int row, SectionKind sectionKind) {
		return owner.plainFont;
	}

	@Override
	public Font getFooterFont(int row, SectionKind sectionKind) {
		return owner.boldFont;
	}

	@Override
	public Font getRowFont(int row, SectionKind sectionKind) {
		return owner.boldFont;
	}
}
