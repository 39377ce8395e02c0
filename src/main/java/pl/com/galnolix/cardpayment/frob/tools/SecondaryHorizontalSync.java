/*
 * Copies the decrypted pane's horizontal scroll value to the raw log pane each time its scroll
 * model changes; PrimaryHorizontalSync does the reverse.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SecondaryHorizontalSync implements ChangeListener{    
    final LogDecryptFrame frame;
    
    SecondaryHorizontalSync(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void stateChanged(ChangeEvent event) {
         frame.logScroll.getHorizontalScrollBar().setValue(frame.decryptedScroll.getHorizontalScrollBar().getValue());
 }
}
