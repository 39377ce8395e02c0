/*
 * Writes the screen's choices back to ShiftModel: each register flag, the summary checkbox as the
 * locked state, the refresh interval and each group document with its selected state. It then
 * closes the panel and clears the model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.RefreshInterval;

class SaveSettingsListener implements ActionListener {
    final PosListPanel panel;

    SaveSettingsListener(PosListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Index i here matches index i in ShiftModel, as seeded in the PosListPanel constructor.
        for (int i = 0; i < panel.selectedFlags.length; i++) {
            panel.posSettings.setFlag(i, panel.selectedFlags[i]);
        }

        panel.posSettings.setLocked(panel.summaryCheckBox.isSelected());
        panel.posSettings.setSelection((RefreshInterval) panel.refreshSpeedBox.getSelected());

        for (DocumentState3 n : panel.cashRegisters) {
            panel.posSettings.load(n.getDocument(), n.isModified());
        }
        try {
            // A failure to close is printed, and clear still runs afterwards.
            panel.setModal(false);
        } catch (ProcessingException e1) {
            e1.printStackTrace();
        }

        panel.posSettings.clear();
    }
}
