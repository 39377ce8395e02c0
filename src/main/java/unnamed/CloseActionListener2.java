/*
 * Button listener that closes an OperationDetailsPanel by calling its close4. A
 * ProcessingException from closing is caught and dropped, so the click handler never throws it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener2
    implements ActionListener
{

    
    /** Panel */
    final OperationDetailsPanel panel;


    
    /**
     * Konstruktor
     * 
     * @param panel Panel
     */
    CloseActionListener2(OperationDetailsPanel panel)
    {
        this.panel = panel;
    }

    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try {
            panel.close4();
        } catch ( ProcessingException ex ) {}
    }
}
