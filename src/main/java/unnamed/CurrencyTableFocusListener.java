/*
 * Re-lays out the page's host whenever the page's own table gains focus; losing focus does
 * nothing, and other sources are ignored.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CurrencyTableFocusListener implements FocusListener
{
final CurrencyListPage page;
CurrencyTableFocusListener(CurrencyListPage page) {
this.page = page;
}

@Override
public void focusGained(FocusEvent event) {
Object source = event.getSource();
if (this.page.table == source)
{
this.page.host.relayout();
}

}

@Override
public void focusLost(FocusEvent event) {
}
}
