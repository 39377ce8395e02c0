/*
 * Listener bound to one ReportPanel that starts its OpenOffice export on each press, ignoring the
 * event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OpenOffice button to exportToOpenOffice.
 */
class ReportRow2Listener implements ActionListener
{
    final ReportPanel owner;

    ReportRow2Listener( ReportPanel owner1 ) throws ConfigException
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        // Called directly, so the export runs on the thread delivering the action, normally the
        // Swing event thread.
        this.owner.exportToOpenOffice();
    }
}
