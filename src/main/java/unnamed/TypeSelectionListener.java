/*
 * On a combo change, loads the newly selected option set into the check boxes, then disables the
 * dialog and has it lay itself out again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeSelectionListener implements ActionListener
{
    final CustomerListConfigurator owner;
    
    TypeSelectionListener( final CustomerListConfigurator owner )
    {
      this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        owner.refreshFromSelection();
        owner.dialog.setEnabled( false );
        owner.dialog.relayout();
    }
}
