/*
 * Action listener that turns modal mode off on its RuleDetailsPanel owner for any event; a
 * ProcessingException from that call is printed, not rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        try{        
        owner.setModal(false);
        } 
        catch( ProcessingException ex )
        { ex.printStackTrace(); }
    }

ActionHandler( RuleDetailsPanel inst )
    {
        this.owner = inst;
    }

final RuleDetailsPanel owner ;
}
