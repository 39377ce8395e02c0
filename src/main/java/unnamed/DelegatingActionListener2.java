/*
 * ActionListener that closes the lot viewer's dialog on any action, whatever its source or
 * command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {
    final LotViewerPanel owner;	

    DelegatingActionListener2(LotViewerPanel owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */               
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.closeDialog();
    }                
}
