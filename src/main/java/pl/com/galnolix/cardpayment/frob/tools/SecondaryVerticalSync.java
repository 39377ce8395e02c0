/*
 * Copies the decrypted pane's vertical scroll value to the raw log pane each time its scroll model
 * changes; PrimaryVerticalSync does the reverse.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SecondaryVerticalSync implements ChangeListener{    
    final LogDecryptFrame frame;
    
    SecondaryVerticalSync(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void stateChanged(ChangeEvent event) 
    {
        frame.logScroll.getVerticalScrollBar().setValue(frame.decryptedScroll.getVerticalScrollBar().getValue());
    }
}
