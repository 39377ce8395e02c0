/*
 * Builds a printable layout for CashierPaymentReport whose data sections are a table shaped by
 * LabelWidthRenderer.
 */
package unnamed;

class ReceiptLayoutProvider extends BaseReportLayout
{
	final CashierPaymentReport parent;

	ReceiptLayoutProvider(CashierPaymentReport parent)
	{
		super(parent);
		this.parent = parent;
	}

	@Override
	public Section[] buildDataSections()
	{
		return TableShapeBuilder.buildTable(new LabelWidthRenderer(this));
	}
}
