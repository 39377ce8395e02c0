/*
 * Runnable that adds the given image panel to the receipt panel's dialogs under an empty title.
 */
package unnamed;

class MessageShowTask implements Runnable {
  final ImagePanel imagePanel;
  
  final GastroReceiptPanel panel;
  
  MessageShowTask(GastroReceiptPanel panel, ImagePanel imagePanel) {
    this.panel = panel;
    this.imagePanel = imagePanel;
  }
  
  @Override
public void run() {
    this.panel.dialogs.addPanel("", this.imagePanel);
  }
}
