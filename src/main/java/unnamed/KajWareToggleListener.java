package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turning the KajWare box on or off enables or disables the panel's fields.
 */
class KajWareToggleListener implements ActionListener
{
    final LocalConfigDialog parent;
    final HotelSystemConfigPanel panel;

    KajWareToggleListener(HotelSystemConfigPanel panel, LocalConfigDialog parent)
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
