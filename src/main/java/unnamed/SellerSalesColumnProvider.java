package unnamed;

class SellerSalesColumnProvider extends ReportColumnProvider
{
	final SellerSalesLayoutProvider layout;

	SellerSalesColumnProvider(SellerSalesLayoutProvider layout)
	{
		super(layout);
		this.layout = layout;
	}

	/**
	 * Names are left-aligned, dates centred and count and total right-aligned.
	 */
	@Override
	public hAlign getCellStyle(int column, SectionKind section)
	{
		switch(column)
		{
		case 0: // '\0'
			return hAlign.Left;

		case 1: // '\001'
			return hAlign.Center;

		case 2: // '\002'
		case 3: // '\003'
			return hAlign.Right;
		}
		return hAlign.Left;
	}
}
