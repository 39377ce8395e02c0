/*
 * Lists a rule's goods under a blue header label, with a black footer that counts the inherited
 * model's rows. Columns and items are not overridden here, so they come from DiscountItemsPanel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RuleGoodsSummaryPanel extends DiscountItemsPanel
{
  protected RuleGoodsSummaryPanel(PromoRule rule) {
    super(rule);
  }
  
  protected JPanel createRuleHeader()
  {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    
    JLabel label = new JLabel("Towary w regule:");
    label.setForeground(Color.BLUE);
    
    panel.add(label);
    
    return panel;
  }
  
  protected JPanel createFooter()
  {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
    
    JLabel label = new JLabel("Liczba towarów w regule: ");
    label.setForeground(Color.BLACK);
    panel.add(label);
    
    // The label text is set once, so it shows the row count at the moment the footer is built.
    label = new JLabel(String.valueOf(model.getRowCount()));
    label.setForeground(Color.BLACK);
    panel.add(label);
    
    return panel;
  }
}
