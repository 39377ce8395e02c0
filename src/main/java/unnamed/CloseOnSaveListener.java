/*
 * Action listener that calls setModal(true) on its daily fiscal report panel when fired, printing
 * the stack trace of any ProcessingException that call throws.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseOnSaveListener implements ActionListener
{
    final FiscalReportDailyPanel owner;

    CloseOnSaveListener(FiscalReportDailyPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        try
        {
        	owner.setModal(true);
        }
        catch(ProcessingException processingexception)
        {
            processingexception.printStackTrace();
        }
    }
}
