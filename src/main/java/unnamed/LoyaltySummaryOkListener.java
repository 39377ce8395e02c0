/*
 * Reacts to the loyalty summary's OK button by calling setModal(false) on the window, which closes
 * and detaches its dialog and resets the keypad; a ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoyaltySummaryOkListener implements ActionListener {

    final LoyaltySummaryWindow summary;

    LoyaltySummaryOkListener(LoyaltySummaryWindow summary) {
        this.summary = summary;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            summary.setModal(false);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}
