/*
 * Shows or hides the frame's decoded-payload panel to match the check box menu item after each
 * click. The check box has already toggled itself by the time the action fires, so the setSelected
 * calls only restate the state just read.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ToggleDetailsListener implements ActionListener{   
    final JCheckBoxMenuItem menuItem;
    final LogDecryptFrame frame;
    
    ToggleDetailsListener(LogDecryptFrame frame, JCheckBoxMenuItem menuItem){
        this.frame = frame;
        this.menuItem = menuItem;
    }
    
    public void actionPerformed(ActionEvent evt) 
    {
        if (this.menuItem.isSelected())
      {
        this.menuItem.setSelected(true);
        frame.detailsPanel.setVisible(true);
      }
      else {
        this.menuItem.setSelected(false);
        frame.detailsPanel.setVisible(false);
      }   
    }
}
