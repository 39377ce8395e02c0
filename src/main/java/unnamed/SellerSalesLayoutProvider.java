/*
 * Lays out the printed sales-by-seller report. getSections puts the header, report name, split
 * type and date sections ahead of the data table sections built from SellerSalesColumnProvider.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

class SellerSalesLayoutProvider extends BaseReportLayout
{
	final SalesByCashierReport report;

	SellerSalesLayoutProvider(SalesByCashierReport report)
	{
		super(report);
		this.report = report;
	}

	@Override
	public Section[] buildDataSections()
	{
		return TableShapeBuilder.buildTable(new SellerSalesColumnProvider(this));
	}

	@Override
	public Section[] getSections()
	{
		Section sections[] = buildDataSections();
		// The four fixed sections take slots 0 to 3, so the data sections shift by 4; for example,
		// 3 data sections give an array of 7.
		Section sections2[] = new Section[sections.length + 4];
		sections2[0] = buildHeaderSection();
		sections2[1] = buildReportNameSection();
		sections2[2] = createSplitTypeField();
		sections2[3] = buildDatesSection();
		for(int i = 0; i < sections.length; i++)
			sections2[i + 4] = sections[i];
		return sections2;
	}

	public Section createSplitTypeField()
	{
		Element2 elements[] = new Element2[1];
		// A single left-aligned dynamic text field named uf_reportSplitType, in 10-point Tahoma
		// and 1945 wide, inside a template 50 high.
		elements[0] = ElementFactory.createDynamicText("uf_reportSplitType", new Point(0, 0), Anchor.atLeftTop, new Font("Tahoma", Font.PLAIN, 10), 1945, Alignment2.Left);
		return ElementFactory.createTemplate("ds_reportSplitType", elements, 50, SectionType.Basic);
	}

	@Override
	public Section buildDatesSection()
	{
		Element2 elements[] = new Element2[1];
		// Built the same way as the split-type field, but named uf_reportDates and placed in a
		// template 100 high.
		elements[0] = ElementFactory.createDynamicText("uf_reportDates", new Point(0, 0), Anchor.atLeftTop, new Font("Tahoma", Font.PLAIN, 10), 1945, Alignment2.Left);
		return ElementFactory.createTemplate("ds_reportDates", elements, 100, SectionType.Basic);
	}
}
