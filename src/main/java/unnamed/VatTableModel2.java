/*
 * Describes a fixed one-column print section with five data rows. It builds "col_<position>_<row>"
 * text keys and assigns fixed widths by cell position and row. Cell position 0 has width 0 in
 * every row.
 */
package unnamed;

import java.awt.Font;

class VatTableModel2 extends BaseColumnModel
{
	final InvoiceVat57mmPrintFormat owner;
	
	VatTableModel2(InvoiceVat57mmPrintFormat owner)
	{
		super();
		this.owner = owner;
	}

    /**
     * Position 0 gets alignment 0 and every other position gets 2.
     */
    @Override
	public int getRowAlignment(int cellPosition, SectionKind section)
	{
		if (cellPosition == 0)
			return 0;
		else
			return 2;
	}

    @Override
	public int getSectionHeight(SectionKind section)
	{
		if (section == SectionKind.Data)
			return 5;
		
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
		return "vatTable_abstract";
	}

    /**
     * Row 1 keeps the position as given, so position 4 gives "col_4_1". Other rows keep positions
     * 0 and 1 and map every other position to 2, so row 3, position 4 gives "col_2_3".
     */
    @Override
	public String getCellText(int row, int cellPosition, SectionKind section)
	{
		if (row == 1)
			return "col_" + Integer.toString(cellPosition) + "_" + row;
		else
		{
			if (cellPosition == 1)
				return "col_" + Integer.toString(cellPosition) + "_" + row;
			else
				if (cellPosition != 0)
					return "col_" + Integer.toString(2) + "_" + row;
				else
					return "col_" + Integer.toString(0) + "_" + row;
		}
	}

    /**
     * Row 0 gives positions 1 to 4 the widths 7, 3, 2 and 6, and any higher position 7; every
     * later row gives 13.
     */
    @Override
	public int getCellWidth(int row, int cellPosition, SectionKind section)
	{
		if (row == 0)
		{
			if (cellPosition == 0)
				return 0;
			if (cellPosition == 1)
				return 7;
			if (cellPosition == 2)
				return 3;
			if (cellPosition == 3)
				return 2;
			if (cellPosition == 4)
				return 6;
				return 7;
		}
		else
		{
			if (cellPosition == 0)
				return 0;
			return 13;
		}
	}

    @Override
	public int getRowSpacing(int row, SectionKind section)
	{
		return 0;
	}

    /**
     * Argument 0 yields 300 and any other value yields 100.
     */
    @Override
	public int getRowCount(int row, SectionKind section)
	{
		if (row == 0)
			return 300;
		else
			return 100;
	}

    /**
     * A new bold 9-point Arial font is created on every call.
     */
    @Override
	public Font getRowFont(int row, SectionKind section)
	{
		return new Font("Arial", Font.BOLD, 9);
	}

    /**
     * Data cells are right-aligned and other sections centred; getBorderStyle follows the same
     * rule.
     */
    @Override
	public Alignment2 getCellStyle(int cellPosition, SectionKind section)
	{
		if (section == SectionKind.Data)
			return Alignment2.Right;
		else
			return Alignment2.Center;
	}

    @Override
	public Alignment2 getBorderStyle(int cellPosition, SectionKind section)
	{
		if (section == SectionKind.Data)
			return Alignment2.Right;
		else
			return Alignment2.Center;
	}
}
