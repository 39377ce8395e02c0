/*
 * Mouse listener that opens lot details only when a click has a count of exactly two; single and
 * triple clicks are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickAdapter extends MouseAdapter {
    final LotViewerPanel owner;	

    DoubleClickAdapter(LotViewerPanel owner) {
        super();
        this.owner = owner;	
    }

    /**
     * {@inheritDoc}
     */        
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.showLotDetails();
        }
    }            
}
