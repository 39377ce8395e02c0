/*
 * Menu handler that creates one AboutDialog on first use, keeps it in a static field of
 * LogDecryptFrame so every frame shares it, and shows it on each click.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener{    
    final LogDecryptFrame frame;
    
    AboutListener(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void actionPerformed(ActionEvent evt){
        if (LogDecryptFrame.aboutDialog == null){
            LogDecryptFrame.aboutDialog = new AboutDialog();
        }
        LogDecryptFrame.aboutDialog.setVisible(true);
    }
}
