/*
 * A single left click asks the owner to go back. Presses and releases both check isPopupTrigger,
 * because platforms differ on which event is the trigger; when one is, a ButtonPopupMenu built for
 * the same owner is shown at the cursor.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonMouseListener extends MouseAdapter {
    ButtonPopupMenu popupMenu;
    final CardPanelsManager2 owner;
    
    ButtonMouseListener(CardPanelsManager2 owner) {
        super();
        this.owner=owner;
        this.popupMenu=new ButtonPopupMenu(this.owner);
    }
    
    @Override
	public void mouseClicked(MouseEvent e) {
        if ((e.getButton()==MouseEvent.BUTTON1)&&(e.getClickCount()==1)) {
            owner.goBack();
        }
    }
    @Override
	public void mousePressed(MouseEvent e)   { this.showPopupIfTrigger(e);}
    @Override
	public void mouseReleased(MouseEvent e)  { this.showPopupIfTrigger(e);}
    
    private void showPopupIfTrigger(MouseEvent e) {
        if (e.isPopupTrigger())
            this.popupMenu.show(e.getComponent(),e.getX(),e.getY());
    }
}
