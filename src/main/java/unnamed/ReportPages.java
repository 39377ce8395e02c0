/*
 * Print layout for a report. getSections returns a header section, a title section, a parameter
 * section and then the table sections built by TableShapeBuilder, all 1945 units wide. The
 * parameter section pairs each label with its value and records both texts in the report's
 * columnWidths map under the generated element names.
 */
package unnamed;

import java.awt.Font;
import java.awt.Point;

public class ReportPages implements PrintFormat3
{

	@Override
	public String[] getCopies()
	{
		return new String[] { "..." };
		}

	@Override
	public boolean isFitToPageWidth()
	{
		return true;
	}

	protected Font boldFont;
	protected Font plainFont;
	int[] codes = null;
	private String[] values = null;
	private String[] labels = null;
	final DocumentListPanel2 report;

	public ReportPages( DocumentListPanel2 aReport, int[] aCodes, String[] aValues, String[] aLabels )
	{
		report = aReport;
		boldFont = new Font( "Tahoma", Font.BOLD, 8 );
		plainFont = new Font( "Tahoma", Font.PLAIN, 8 );
		codes = aCodes;
		values = aValues;
		labels = aLabels;
	}

	public Section createHeaderPage()
	{

		Section section = ReceiptLayouts.shopInfoSection();

		ReceiptLayouts.fillShopInfoValues( section.getName(), report.columnNames, report.listSource );

		return section;
	}

	public Section createTitlePage()
	{
		Element2[] elements = new Element2[1];
		// -------------- ReportName -----------------------
		Font boldFont12 = new Font( "Tahoma", Font.BOLD, 12 );
		elements[0] = ElementFactory.createDynamicText( "uf_reportName", new Point( 0, 40 ), Anchor.atLeftTop, boldFont12, 1945,
				Alignment2.Center );
		return ElementFactory.createTemplate( "ds_reportDescription", elements, 130, SectionType.Basic );
	}

	public Section createParamsPage()
	{
		String s = "";
		// Two elements per value: the label at x 0 and the data at x 165, both at y i*50. labels
		// needs at least values.length entries. For i = 1 the names are uf_label1 and uf_data1, at
		// y 50.
		Element2[] elements = new Element2[2 * values.length];
		for ( int i = 0; i < values.length; i++ )
		{
			String cn = "uf_label" + String.valueOf( i );
			elements[2 * i] = ElementFactory.createDynamicText( cn, new Point( 0, i * 50 ), Anchor.atLeftTop, plainFont, 1945,
					Alignment2.Left );
			report.columnWidths.put( cn, labels[i] );
			cn = "uf_data" + String.valueOf( i );
			elements[2 * i + 1] = ElementFactory.createDynamicText( cn, new Point( 165, i * 50 ), Anchor.atLeftTop, plainFont, 1945,
					Alignment2.Left );
			report.columnWidths.put( cn, values[i] );
		}
		return ElementFactory.createTemplate( "ds_reportParams", elements, 100, SectionType.Basic );
	}

	public Section[] createExtraPages()
	{
		return TableShapeBuilder.buildTable( new ReportColumnStyle3( this ) );
	}

	@Override
	public Section[] getSections()
	{
		Section[] extraPages = createExtraPages();

		// The three fixed sections take indexes 0-2, so with two table sections the array has five
		// entries and those two sit at 3 and 4.
		Section[] pages = new Section[extraPages.length + 3];

		pages[0] = createHeaderPage();
		pages[1] = createTitlePage();
		pages[2] = createParamsPage();
		for ( int i = 0; i < extraPages.length; i++ )
			pages[i + 3] = extraPages[i];

		return pages;
	}
	@Override
	public int getWidth()
	{
		return 1945;
	}

	@Override
	public int getFormatVersion()
	{
		return 1;
	}

}
