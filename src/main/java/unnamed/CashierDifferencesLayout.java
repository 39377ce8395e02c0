/*
 * Builds the printed table for the cashier differences report by handing TableShapeBuilder a
 * CashierDifferencesColumnStyle bound to this layout.
 */
package unnamed;

class CashierDifferencesLayout
    extends BaseReportLayout
{
    final CashierDifferencesReport owner;

    CashierDifferencesLayout(CashierDifferencesReport owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public Section[] buildDataSections()
    {
        return TableShapeBuilder.buildTable(new CashierDifferencesColumnStyle(this));
    }

}
