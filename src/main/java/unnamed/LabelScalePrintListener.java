package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints labels for the scale through the main frame.
 */
class LabelScalePrintListener implements ActionListener {
    final MainAppFrame dialog;

    LabelScalePrintListener(MainAppFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.printLabelScale();
    }
}
