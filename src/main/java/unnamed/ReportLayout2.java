/*
 * Describes the printed report page. getSections stacks a shop-info header, a title, a parameter
 * list and the table sections built with ReportColumnStyle, all on a fixed width of 1945. Building
 * the header and parameter sections also fills the view's value cache and index map, which
 * ReportDataSource2 reads back by field name, so those values exist only after getSections has
 * run.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReportLayout2 implements PrintFormat3 {

	OptionTableModel dataModel = null;
	TableModel footerModel = null;
	ReportPanel view;
	protected Font boldFont = new Font("Tahoma", Font.BOLD, 8);
	protected Font plainFont = new Font("Tahoma", Font.PLAIN, 8);


	public ReportLayout2(ReportPanel view, OptionTableModel dataModel, TableModel footerModel) {
		this.view = view;
		this.dataModel = dataModel;
		this.footerModel = footerModel;
	}


	@Override
	public String[] getCopies() {
		return new String[] {"..."};
	}


	@Override
	public boolean isFitToPageWidth() {
		return true;
	}


	/**
	 * Returns null when the printer settings cannot be read, which leaves a null first section in
	 * getSections.
	 */
	public Section buildPageHeader() {
		Company info = null;
		try {
			info = MainApplication.getDatabase().getPrinterQueue().getSettings();
		} catch (ShiftException ex) {
			ex.printStackTrace();
			return null;
		}

		Section shopInfo = ReceiptLayouts.shopInfoSection();
		ReceiptLayouts.fillShopInfoValues(shopInfo.getName(), view.valueCache, info);
		return shopInfo;
	}

	public Section buildTitleSection() {
		Element2[] elements = new Element2[1];
		Font font = new Font("Tahoma", Font.BOLD, 12);
		elements[0] = ElementFactory.createDynamicText("uf_reportName", new Point(0, 40), Anchor.atLeftTop, font, 1945, Alignment2.Center);
		;
		return ElementFactory.createTemplate("ds_reportDescription", elements, 130, SectionType.Basic);
	}

	public Section buildParamsSection() {
		String recordName = "";
		// Each parameter gets a label field and a data field on a 50-unit row, with the data
		// starting at x 400; e.g. three parameters give six elements and a section height of 150.
		// Each field name is mapped in the index map to the parameter's name or label.
		Element2[] elements = new Element2[2 * view.reportParams.length];
		for (int i = 0; i < view.reportParams.length; i++) {
			recordName = "uf_label" + String.valueOf(i);
			elements[i * 2] =
					ElementFactory.createDynamicText(recordName, new Point(0, i * 50), Anchor.atLeftTop, plainFont, 1945, Alignment2.Left);
			view.indexMap.put(recordName, view.reportParams[i].getName());

			recordName = "uf_data" + String.valueOf(i);
			elements[i * 2 + 1] =
					ElementFactory.createDynamicText(recordName, new Point(400, i * 50), Anchor.atLeftTop, plainFont, 1945, Alignment2.Left);
			view.indexMap.put(recordName, view.reportParams[i].getLabel());
		}
		return ElementFactory.createTemplate("ds_reportParams", elements, view.reportParams.length * 50, SectionType.Basic);
	}

	public Section[] buildDataSections() {
		return TableShapeBuilder.buildTable(new ReportColumnStyle(this));
	}

	@Override
	public Section[] getSections() {
		Section[] dataSections = buildDataSections();
		// Three fixed sections come first, so table section i lands at index i + 3.
		Section[] result = new Section[dataSections.length + 3];

		result[0] = buildPageHeader();
		result[1] = buildTitleSection();
		result[2] = buildParamsSection();
		for (int i = 0; i < dataSections.length; i++)
			result[i + 3] = dataSections[i];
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
