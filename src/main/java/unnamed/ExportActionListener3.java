/*
 * Forwards the bound action to printList on the document list panel it was built with; the event
 * is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener3 implements ActionListener {

    final DocumentListPanel2 outer;

    ExportActionListener3(final DocumentListPanel2 panel) {
        this.outer = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.outer.printList();
    }
}
