/*
 * Menu handler for the search item; it passes the event on to searchText on the frame given at
 * construction.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener{    
    final LogDecryptFrame frame;
    
    SearchListener(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void actionPerformed(ActionEvent evt) 
    {
          frame.searchText(evt);
    }
}
