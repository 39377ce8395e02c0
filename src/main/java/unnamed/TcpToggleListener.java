package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turning TCP/IP export on or off enables or disables the IP and shared export fields.
 */
class TcpToggleListener implements ActionListener
{
    final LocalConfigDialog parent;
    final TveLocalConfPanel panel;

    TcpToggleListener(TveLocalConfPanel panel, LocalConfigDialog parent)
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
