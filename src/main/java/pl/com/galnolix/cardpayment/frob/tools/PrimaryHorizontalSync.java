/*
 * Copies the raw log pane's horizontal scroll value to the decrypted pane each time the raw pane's
 * scroll model changes; SecondaryHorizontalSync does the reverse.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PrimaryHorizontalSync implements ChangeListener{    
    final LogDecryptFrame frame;
    
    PrimaryHorizontalSync(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void stateChanged(ChangeEvent event) {
         frame.decryptedScroll.getHorizontalScrollBar().setValue(frame.logScroll.getHorizontalScrollBar().getValue());
 }
}
