/*
 * Forwards any action event to saveCurrencyList on the page, which confirms, validates and closes
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrencyListSaveAction implements ActionListener
{
final CurrencyListPage page;
CurrencyListSaveAction(CurrencyListPage page) {
this.page = page;
}

@Override
public void actionPerformed(ActionEvent event) {
this.page.saveCurrencyList();
}
}
