/*
 * Discards every typed '.' and ',' character, so the code field that GiftCardPanel installs it on
 * never receives decimal separators.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DecimalSeparatorFilter extends KeyAdapter
{
  DecimalSeparatorFilter(GiftCardPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void keyTyped(KeyEvent e)
  {
    if ((e.getKeyChar() == '.') || (e.getKeyChar() == ',')) {
      e.consume();
    }
  }
  
  final GiftCardPanel panel;
}
