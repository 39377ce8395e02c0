/*
 * Describes the printed table's columns for the table builder: how many columns there are and how
 * each one is aligned. The column count follows the report's break flag, which is reached through
 * the provider.
 */
package unnamed;

class CashJournalColumnLayout extends ReportColumnProvider {

    CashJournalColumnLayout(CashJournalColumnProvider provider) {

        super(provider);

        this.owner = provider;

    }

    // three columns, four when the break column is shown
    @Override
    public int getSectionHeight(SectionKind ss) {
        
        // owner.owner is the report, whose showBreaks flag is set in its loadParameters.
        if (owner.owner.showBreaks) return 4; else return 3;

    }

    //OKREŚLENIE WYROWNIANIA NA WYDRUKU
    @Override
    public Alignment2 getCellStyle(int index, SectionKind ss) {
        // Date, shift and break columns are centred, and the cashier name is left-aligned.
        switch (index) {

            case 0:
                return Alignment2.Center;
            case 1:
                return Alignment2.Left;

            case 2:
            case 3:
                return Alignment2.Center;

            default:
                return Alignment2.Left;

        }

    }

    final CashJournalColumnProvider owner;

}
