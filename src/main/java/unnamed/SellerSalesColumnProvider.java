/*
 * Gives print cell alignment for the sales-by-seller table: column 0 left, column 1 centered,
 * columns 2 and 3 right, and anything else left.
 */
package unnamed;

class SellerSalesColumnProvider extends ReportColumnProvider
{
	final SellerSalesLayoutProvider layout;

	SellerSalesColumnProvider(SellerSalesLayoutProvider layout)
	{
		super(layout);
		this.layout = layout;
	}

	@Override
	public Alignment2 getCellStyle(int column, SectionKind section)
	{
		switch(column)
		{
		case 0: // '\0'
			return Alignment2.Left;

		case 1: // '\001'
			return Alignment2.Center;

		case 2: // '\002'
		case 3: // '\003'
			return Alignment2.Right;
		}
		return Alignment2.Left;
	}
}
