/*
 * Describes the printable report layout as an ordered array of sections: a company header, a
 * report title, an empty parameters section, then the table sections built through
 * ReportColumnStyle2. The template keeps the data and summary models and two fonts, which
 * ReportColumnStyle2 reads back through its owner field.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;

import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReportTemplate implements PrintFormat3 {

	OptionTableModel dataModel = null;
	TableModel summaryModel = null;

	/**
	 * Read by ReportColumnStyle2: plainFont for header cells, boldFont for footer and row cells.
	 */
	protected Font boldFont = new Font("Tahoma", Font.BOLD, 8);
	protected Font plainFont = new Font("Tahoma", Font.PLAIN, 8);

	final PromoReportPanel report;

	public ReportTemplate(PromoReportPanel report, OptionTableModel dataModel,
			TableModel summaryModel) {
		this.report = report;

		this.dataModel = dataModel;
		this.summaryModel = summaryModel;
	}

	@Override
	public String[] getCopies() {
		String[] result = { "..." };
		return result;
	}

	@Override
	public boolean isFitToPageWidth() {
		return true;
	}

	public Section createCompanyHeader() {
		Company company = null;
		Section headerSection = null;

		try {
			// If reading the settings throws ShiftException, the stack trace is printed and null
			// is returned, so getSections then puts null in the first slot.
			company = MainApplication.getDatabase().getPrinterQueue().getSettings();
		} catch (ShiftException e1) {
			e1.printStackTrace();
			return headerSection;
		}

		headerSection = ReceiptLayouts.shopInfoSection();

		ReceiptLayouts.fillShopInfoValues(headerSection.getName(), new HashMap(), company);

		return headerSection;
	}

	public Section createReportNameSection() {
		Element2 uf_reportName = null;
		Section reportNameSection = null;

		Font titleFont = new Font("Tahoma", Font.BOLD, 12); // czcionka naglowka
															// raportu
		int yPos = 40; // pozycja pionowa naglowka
		// The element's width 1945 equals getWidth, so the centered title spans the full report
		// width.
		uf_reportName = ElementFactory.createDynamicText("uf_reportName", new Point(0, yPos), Anchor.atLeftTop,
				titleFont, 1945, Alignment2.Center);
		Element2[] naglowek = { uf_reportName };
		reportNameSection = ElementFactory.createTemplate("ds_reportDescription", naglowek, 130,
				SectionType.Basic);

		return reportNameSection;
	}

	public Section createParamsSection() {
		Section reportParamsSection = null;

		Element2[] params = {};
		reportParamsSection = ElementFactory.createTemplate("ds_reportParams", params, 50,
				SectionType.Basic);

		return reportParamsSection;
	}

	public Section[] createColumnSections() {
		return TableShapeBuilder.buildTable(new ReportColumnStyle2(this));
	}

	@Override
	public Section[] getSections() {
		// Table sections are built first but placed after the three fixed sections; two table
		// sections, for example, give an array of five with them at indexes 3 and 4.
		Section[] tableSections = createColumnSections();
		Section headerSection = createCompanyHeader();
		Section reportNameSection = createReportNameSection();
		Section paramsSection = createParamsSection();

		Section[] result = new Section[3 + tableSections.length];
		result[0] = headerSection;
		result[1] = reportNameSection;
		result[2] = paramsSection;

		for (int i = 0; i < tableSections.length; i++)
			result[3 + i] = tableSections[i];

		return result;
	}

	@Override
	public int getWidth() {
		return 1945;
	}

	@Override
	public int getFormatVersion() {
		return 1;
	}
}
