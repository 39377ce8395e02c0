/*
 * Forwards a button press to the owner panel's exportToExcel. The constructor declares
 * ConfigException, so ReportPanel.addListener builds it inside a try block.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExcelExportListener implements ActionListener
{
    final ReportPanel owner;

    ExcelExportListener( ReportPanel owner1 ) throws ConfigException
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        this.owner.exportToExcel();
    }
}
