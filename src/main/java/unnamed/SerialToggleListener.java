package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turning serial export on or off enables or disables the serial and shared export fields.
 */
class SerialToggleListener implements ActionListener
{
    final LocalConfigDialog parent;
    final TveLocalConfPanel panel;

    SerialToggleListener(TveLocalConfPanel panel, LocalConfigDialog parent)
    {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        panel.refreshEnabled();
    }
}
