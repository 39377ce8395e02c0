/*
 * Keeps the owner's extraContent pointed at the focused component: gaining focus passes it the
 * component, and losing focus sets it to null; both do nothing while extraContent is null.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusHandler4 implements FocusListener
{
	 final BarcodeSearchDialog owner;

		 
	 protected FocusHandler4(BarcodeSearchDialog owner) {		
		 this.owner = owner;
	 }
	
		public void focusGained(FocusEvent e)
		{			
			if (owner.extraContent != null) {
				owner.extraContent.setComponent(e.getComponent());
			}
		}
		
		public void focusLost(FocusEvent e)
		{
			if (owner.extraContent != null) {				 
				owner.extraContent.setComponent((Component) null);
			}
		}

}
