/*
 * Exit-button listener that calls the page's setModal(false), which closes the page's window when
 * one is attached.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitClickListener implements ActionListener
{
    final ProductListPage page;

    ExitClickListener(ProductListPage page)
    {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        page.setModal(false);

    }
}
