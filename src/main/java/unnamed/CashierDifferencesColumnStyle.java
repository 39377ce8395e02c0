/*
 * Supplies the cell layout for the cashier differences table. Data sections are four units high
 * and every other section is zero. Column 1 is centered, columns 2 and 3 are right-aligned, and
 * the rest are left-aligned.
 */
package unnamed;

class CashierDifferencesColumnStyle
    extends ReportColumnProvider
{
    final CashierDifferencesLayout owner;

    CashierDifferencesColumnStyle(CashierDifferencesLayout owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public int getSectionHeight(SectionKind section)
    {
        if (section == SectionKind.Data)
            return 4;
        else
            return 0;
    }

    @Override
    public Alignment2 getCellStyle(int col, SectionKind section)
    {
        switch (col)
        {
        case 1:
            return Alignment2.Center;
        case 2:
        case 3:
            return Alignment2.Right;
        }
        return Alignment2.Left;
    }
}
