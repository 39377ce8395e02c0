/*
 * Action listener built with a TVE local config panel and its dialog; each action hands the
 * panel's own config back to the panel's loadSettings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the panel's settings from its configuration, dropping unsaved edits.
 */
class RefreshSettingsListener implements ActionListener
{
    final LocalConfigDialog parent;
    final TveLocalConfPanel panel;

    RefreshSettingsListener(TveLocalConfPanel panel, LocalConfigDialog parent)
    {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Only the settings are reloaded here; no enabled-state update follows.
        panel.loadSettings(panel.config);
    }
}
