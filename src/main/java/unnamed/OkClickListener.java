/*
 * OK-button listener that passes the click to the page's confirmSelection, where the selected row
 * is checked and the window may close.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkClickListener implements ActionListener
{
    final ProductListPage page;

    OkClickListener (ProductListPage page)
    {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        page.confirmSelection();
    }
}
