/*
 * Menu handler for the log-file item; it passes the event on to openLogFile on the frame given at
 * construction.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLogListener implements ActionListener{  
    final LogDecryptFrame frame;
    
    OpenLogListener(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void actionPerformed(ActionEvent evt) 
    {
          frame.openLogFile(evt);
    }
}
