package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button to setModal(false), which closes the report window.
 */
class ReportCancelListener implements ActionListener
{
    final ReportPanel owner;

    ReportCancelListener( ReportPanel owner1 )
    {
        this.owner = owner1;
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        try
        {
            this.owner.setModal( false );
        }
        catch ( ProcessingException e )
        {
            e.printStackTrace();
        }
    }
}
