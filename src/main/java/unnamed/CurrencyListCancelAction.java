/*
 * Acts as cancel by calling setModal(false) on the page, which may ask before discarding changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrencyListCancelAction implements ActionListener
{
final CurrencyListPage page;
CurrencyListCancelAction(CurrencyListPage page) {
this.page = page;
}

@Override
public void actionPerformed(ActionEvent event) {
this.page.setModal(false);
}
}
