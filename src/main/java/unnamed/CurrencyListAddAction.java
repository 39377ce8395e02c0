/*
 * Forwards any action event to the page's addCurrency, which checks editability and opens the
 * editor itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrencyListAddAction implements ActionListener
{
final CurrencyListPage page;
CurrencyListAddAction(CurrencyListPage page) {
this.page = page;
}

@Override
public void actionPerformed(ActionEvent event) {
this.page.addCurrency();
}
}
