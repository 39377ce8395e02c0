/*
 * Button listener that calls openDetails on its PosPrinterListEditor for each action event; the
 * event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction12
        implements ActionListener {
    final PosPrinterListEditor editor;

    RefreshAction12(PosPrinterListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.openDetails();
    }
}
