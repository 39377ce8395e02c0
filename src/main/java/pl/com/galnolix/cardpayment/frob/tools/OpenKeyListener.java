/*
 * Menu handler for the key-file item; it passes the event on to openKeyFile on the frame given at
 * construction.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenKeyListener implements ActionListener{  
    final LogDecryptFrame frame;
    
    OpenKeyListener(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void actionPerformed(ActionEvent evt) 
    {
          frame.openKeyFile(evt);
    }
}
