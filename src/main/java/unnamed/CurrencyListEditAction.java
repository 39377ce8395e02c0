package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the edit button to editCurrency for the selected row; nothing happens when no row is
 * selected.
 */
class CurrencyListEditAction implements ActionListener
{
final CurrencyListPage page;
CurrencyListEditAction(CurrencyListPage page) {
this.page = page;
}

@Override
public void actionPerformed(ActionEvent event) {
int row = this.page.table.getSelectedRow();
if (row >= 0) {
this.page.editCurrency(row);
}
}
}
