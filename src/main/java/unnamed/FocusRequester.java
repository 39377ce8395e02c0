/*
 * Runnable queued by ButtonPanel2.clearFocus that asks the panel's first button, if there is one,
 * to take window focus.
 */
package unnamed;

import java.awt.Component;

class FocusRequester implements Runnable {

  final ButtonPanel2 panel;

  FocusRequester(ButtonPanel2 panel_) {
    panel = panel_;
  }

  @Override
  public void run() {
    Component button = panel.getFirstButton();
    if (button != null)
      button.requestFocusInWindow();
  }
}
