/*
 * Runs the magnetic reader tab's refresh on every combo action, so the serial string swap and
 * field enabling follow each change of reader type.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReaderTypeListener implements ActionListener {

    final LocalConfigDialog context;

    final MagneticReaderConfigTab panel;

    ReaderTypeListener(MagneticReaderConfigTab panel, LocalConfigDialog context) {

        this.panel = panel;
        this.context = context;

    }

    public void actionPerformed(ActionEvent e) {
        panel.refresh();
    }

}
