/*
 * Builds the printed table's data sections from a column layout bound to this provider. The report
 * is kept so that the layout can read its settings.
 */
package unnamed;

class CashJournalColumnProvider extends BaseReportLayout {

    CashJournalColumnProvider(CashJournalReport b) {
        super(b);
        owner = b;
    }

    @Override
    public Section[] buildDataSections() {

        return TableShapeBuilder.buildTable(
                new CashJournalColumnLayout(this));

    }

    final CashJournalReport owner;

}
