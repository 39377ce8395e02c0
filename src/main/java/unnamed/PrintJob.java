/*
 * Runnable that builds a selectable table panel over the data source. The panel gets the title and
 * font, cancel, OK, accept-all and accept-none keys, header and footer icons, and the owner's
 * keyboard. The owner then wraps it in a dialog, which is shown and activated.
 */
package unnamed;

import java.awt.Font;

/**
 * Wyświetlenie okna z tabelą do wyboru elementów.
 */
class PrintJob implements Runnable {

    final DataSource2 source;
    final String title;
    final Font font;
    final IconProvider header;
    final IconProvider footer;

    final BaseMainAppFrame owner;

    PrintJob(BaseMainAppFrame owner, DataSource2 source, String title, Font font, IconProvider header, IconProvider footer) {
        this.owner = owner;
        this.source = source;
        this.title = title;
        this.font = font;
        this.header = header;
        this.footer = footer;
    }

    @Override
    public void run() {
        SelectableTablePanel tp
                = new SelectableTablePanel(
                        source, title, font,
                        VirtualKeyRegistry.STD_CANCEL,
                        VirtualKeyRegistry.STD_OK,
                        VirtualKeyRegistry.STD_ACCEPT_ALL,
                        VirtualKeyRegistry.STD_ACCEPT_NONE,
                        header, footer, owner, owner.getKeyboard());
        // The dialog is made visible before activate is called on it.
        Listener dlg = owner.createDialog(tp, false, true);
        dlg.setVisible(true);
        dlg.activate();
    }

}
