/*
 * Runs from the event queue after onTrackData has put track 2 into the code field. Without a
 * connected service it calls processCode directly; otherwise it dispatches an Enter press and then
 * a release through keyboardHelper, so the code takes the keyed path.
 */
package unnamed;

import java.awt.event.KeyEvent;

class CodeEntryTask
  implements Runnable
{
  CodeEntryTask(GiftCardPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void run() {
    if (this.panel.service == null || !this.panel.service.isConnected())
    {
      this.panel.processCode();
    } else {
      // simulate an Enter key press and release
      KeyEvent event = new KeyEvent(this.panel.codeField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\000');
      this.panel.keyboardHelper.dispatch(event, this.panel.codeField);
      
      event = new KeyEvent(this.panel.codeField, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\000');
      this.panel.keyboardHelper.dispatch(event, this.panel.codeField);
    }
  }
  
  final GiftCardPanel panel;
}
