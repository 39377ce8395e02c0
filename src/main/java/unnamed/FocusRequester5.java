/*
 * Runnable that moves keyboard focus to one button in the panel manager's button list, chosen by
 * the manager's focus index.
 */
package unnamed;

import java.awt.Component;

class FocusRequester5 implements Runnable {
	
	final FocusablePanel panel;

    FocusRequester5(FocusablePanel panel) {
    	this.panel = panel;
    }

    @Override
    public void run() {
    	Component focusedButton = null;
      // Index -1 means no choice was made, so the first button gets focus, if the list is not
      // empty.
      if (panel.panel.focusIndex == -1) {
        if (panel.panel.buttons.size() > 0)
          focusedButton = ((CardPanelButton2) panel.panel.buttons.get(0)).getButton();
      } else if (panel.panel.buttons.size() > panel.panel.focusIndex)
        focusedButton = ((CardPanelButton2) panel.panel.buttons.get(panel.panel.focusIndex)).getButton();
      if (focusedButton != null)
        focusedButton.requestFocusInWindow();
    }
  }
