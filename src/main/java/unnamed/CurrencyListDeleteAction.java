package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the delete button to deleteCurrency for the selected row; nothing happens when no row is
 * selected.
 */
class CurrencyListDeleteAction implements ActionListener
{
final CurrencyListPage page;
CurrencyListDeleteAction(CurrencyListPage page) {
this.page = page;
}

@Override
public void actionPerformed(ActionEvent event) {
int row = this.page.table.getSelectedRow();
if (row >= 0) {
this.page.deleteCurrency(row);
}
}
}
