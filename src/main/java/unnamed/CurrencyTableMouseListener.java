package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double click on a row of the currency table opens the editor on that currency.
 */
class CurrencyTableMouseListener extends MouseAdapter
{
final CurrencyListPage page;
CurrencyTableMouseListener(CurrencyListPage page) {
this.page = page;
}

@Override
public void mouseClicked(MouseEvent event) {
if (event.getClickCount() < 2) {
return;
}
int row = this.page.table.rowAtPoint(event.getPoint());
if (row >= 0) {
this.page.editCurrency(row);
}
}
}
