/*
 * Describes a one-column print section whose data section has one row per configured document
 * column, read once from the PrintColumnLayout. Each method looks up that column list by its index
 * argument to choose widths, text keys, fonts and alignment. getCellText builds "col_" keys that
 * collapse the VAT-related columns onto the VATRATE key in row 0. The width-like numbers in
 * getRowCount are fixed per column kind, with a fallback to the layout's own width for other
 * columns.
 */
package unnamed;

import java.awt.Font;

class ProductTableModel4 extends BaseColumnModel
{
	/**
	 * Every method indexes this array with its row, column or cellPosition argument, so that
	 * argument must be below columns.length.
	 */
	private DocumentColumn[] columns;
	private PrintColumnLayout columnSource;

	final InvoiceVat57mmPrintFormat owner;
	
	public ProductTableModel4(InvoiceVat57mmPrintFormat owner, PrintColumnLayout columnSource)
	{
		super();
		this.owner = owner;
		this.columnSource = columnSource;
		columns = columnSource.getColumns();
	}

    @Override
	public int getSectionHeight(SectionKind section)
	{
		if (section == SectionKind.Data)
			return columns.length;
		return 0;
	}

    @Override
	public int getSectionWidth(SectionKind section)
	{
		return 1;
	}

    @Override
	public String getSectionName(SectionKind section)
	{
		return "productTable_abstract";
	}

    /**
     * Row 0 gets 3 for VATRATE, 6 for either VAT value column and 7 for any other column; every
     * later row gets 13.
     */
    @Override
	public int getCellWidth(int row, int column, SectionKind section)
	{
		if (row == 0)
		{
			if (columns[column].equals(DocumentColumn.VATRATE))
				return 3;
			if (columns[column].equals(DocumentColumn.VATVALUE))
				return 6;
			if (columns[column].equals(DocumentColumn.PURCHASEVATVALUE))
				return 6;
			return 7;
		}
		else
			return 13;
	}

    /**
     * Example: VATVALUE or PURCHASEVATVALUE in row 0 gives "col_VATRATE". In row 1 the same column
     * falls through to the kind check, and a kind-2 column gets a row suffix such as
     * "col_<name>_1".
     */
    @Override
	public String getCellText(int row, int column, SectionKind section)
	{
		if ((columns[column].equals(DocumentColumn.VATVALUE) || columns[column].equals(DocumentColumn.VATRATE)) && row == 0)
			return "col_" + DocumentColumn.VATRATE;
		else if ((columns[column].equals(DocumentColumn.PURCHASEVATVALUE) || columns[column].equals(DocumentColumn.VATRATE)) && row == 0)
			return "col_" + DocumentColumn.VATRATE;
		else if (columnSource.getColumnKind(columns[column]) == 2)
			return "col_" + columns[column] + "_" + row;
		else
			return "col_" + columns[column];
	}

    @Override
	public int getRowSpacing(int row, SectionKind section)
	{
		return 0;
	}

    /**
     * LP through VALUE return fixed numbers. Any other column returns the layout's width in the
     * Data section and 100 in other sections.
     */
    @Override
	public int getRowCount(int column, SectionKind section)
	{
		switch (columns[column])
		{
			case LP:
				return 30;
			case PRODUCTNAME:
				return 460;
			case UNITNAME:
				return 70;
			case PRODUCTCOUNT:
				return 60;
			case VATRATE:
				return 25;
			case VATVALUE:
				return 65;
			case PERCENT:
				return 50;
			case VALUEDISCOUNT:
				return 78;
			case PRICE:
				return 60;
			case VALUE:
				return 85;
			default:
				if (section == SectionKind.Data)
					return columnSource.getColumnWidth(columns[column], column);
				else
					return 100;
		}
	}

    /**
     * A new bold 9-point Arial font is created on every call.
     */
    @Override
	public Font getRowFont(int col, SectionKind section)
	{
		return new Font("Arial", Font.BOLD, 9);
	}

    /**
     * In data, PRODUCTNAME and UNITNAME are left-aligned and the rest right-aligned; other
     * sections are centred.
     */
    @Override
	public Alignment2 getCellStyle(int column, SectionKind section)
	{
		if (section == SectionKind.Data)
		{
			if (columns[column].equals(DocumentColumn.PRODUCTNAME) || columns[column].equals(DocumentColumn.UNITNAME))
				return Alignment2.Left;
			else
				return Alignment2.Right;
		}
		else
			return Alignment2.Center;
	}

    /**
     * Unlike getCellStyle, only UNITNAME is left-aligned here; PRODUCTNAME is right-aligned.
     */
    @Override
	public Alignment2 getBorderStyle(int cellPosition, SectionKind section)
	{
		if (section == SectionKind.Data)
		{
			if (columns[cellPosition].equals(DocumentColumn.UNITNAME))
				return Alignment2.Left;
			else
				return Alignment2.Right;
		}
		else
			return Alignment2.Center;
	}

    /**
     * Indexes the column list by row, giving keys such as "abstract_col_<name>".
     */
    @Override
	public String getRowText(int row, SectionKind section)
	{
		return "abstract_col_" + columns[row];
	}

    @Override
	public int getRowAlignment(int row, SectionKind section)
	{
		return 2;
	}
}
