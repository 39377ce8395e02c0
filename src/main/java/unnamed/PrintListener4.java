/*
 * Forwards a button press to ReportPanel.printReport, which shows a message instead of printing
 * when there are no rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener4 implements ActionListener
{
    final ReportPanel owner;

    PrintListener4( ReportPanel owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        this.owner.printReport();
    }
}
