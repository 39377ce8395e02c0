/*
 * Shows the tariff table in a searchable table panel tab, built from the owner's keys, actions,
 * font and paddings. It returns the selected row index if the table was confirmed, otherwise -1.
 */
package unnamed;

class TariffChoice implements ChoiceCallback {

    final TariffPanel owner;

    TariffChoice(TariffPanel owner) {
        this.owner = owner;
    }

    @Override
    public int choose(TableDataSource2 source) {

        SearchableTablePanel table = new SearchableTablePanel(source,
                owner.buttonFactory,
                owner.acceptKey,
                owner.acceptAction,
                owner.cancelKey,
                owner.cancelAction,
                owner.labelFont,
                "",
                owner.scrollbarPadding,
                owner.rowPadding,
                false);

        owner.buttonFactory.showTab(table, true);
        if (table.isConfirmed()) {
            return table.getSelectedRowIndex();
        }

        return -1;
    }
}
