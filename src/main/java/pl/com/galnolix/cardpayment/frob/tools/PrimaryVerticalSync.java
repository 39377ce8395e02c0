/*
 * Copies the raw log pane's vertical scroll value to the decrypted pane each time the raw pane's
 * scroll model changes; SecondaryVerticalSync does the reverse.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PrimaryVerticalSync implements ChangeListener{    
    final LogDecryptFrame frame;
    
    PrimaryVerticalSync(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void stateChanged(ChangeEvent event) 
    {
        frame.decryptedScroll.getVerticalScrollBar().setValue(frame.logScroll.getVerticalScrollBar().getValue());
    }
}
