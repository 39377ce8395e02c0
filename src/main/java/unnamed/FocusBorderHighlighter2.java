/*
 * Focus listener that marks the focused keyboard button with a red border and removes it again
 * when focus leaves.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;

class FocusBorderHighlighter2 implements FocusListener {
  final ProfitCardPanel2 profitCardPanel;
  
  FocusBorderHighlighter2(ProfitCardPanel2 profitCardPanel) {
    this.profitCardPanel = profitCardPanel;
  }
  
  @Override
public void focusGained(FocusEvent event) {
    // Only KeyboardButton sources are changed; focus events from any other component are ignored.
    if (event.getComponent() instanceof KeyboardButton)
      ((KeyboardButton)event.getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED, 4)); 
  }
  
  @Override
public void focusLost(FocusEvent event) {
    if (event.getComponent() instanceof KeyboardButton)
      ((KeyboardButton)event.getComponent()).setBorder(BorderFactory.createEmptyBorder()); 
  }
}
