package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turning HTTP export on or off enables or disables the HTTP and shared export fields.
 */
class HttpToggleListener implements ActionListener
{
    final LocalConfigDialog parent;
    final TveLocalConfPanel panel;

    HttpToggleListener(TveLocalConfPanel panel, LocalConfigDialog parent)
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
