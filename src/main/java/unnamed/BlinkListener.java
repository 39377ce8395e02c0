/*
 * Flashes a register panel's border on each timer tick by swapping its colour between black and
 * green.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkListener implements ActionListener {

   final RegisterPanel  panel;
   final RemoteTaskMonitorView owner;

   BlinkListener(RegisterPanel registerPanel, RemoteTaskMonitorView owner) {
      panel = registerPanel;
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      panel.setBorderColor((panel.blinkColor == Color.black) ? Color.green : Color.black);
      // Starting from 3, ticks one to three count down and tick four stops the timer, so four
      // toggles leave the border black again.
      if (panel.blinkCount > 0)
         panel.blinkCount--;
      else
         panel.blinkTimer.stop();
   }
}
