/*
 * Builds the same header and footer as RuleGoodsSummaryPanel: a blue label above the table and a
 * black row count of the inherited model below it. Columns and items are inherited from
 * DiscountItemsPanel unchanged.
 */
package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RuleGoodsSummaryPanelAlt extends DiscountItemsPanel
{
  protected RuleGoodsSummaryPanelAlt(PromoRule rule) {
    super(rule);
  }
  
  protected JPanel createRuleHeader() {
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    

    JLabel labeled = new JLabel("Towary w regule:");
    labeled.setForeground(Color.BLUE);
    
    labelPanel.add(labeled);
    
    return labelPanel;
  }
  
  protected JPanel createFooter()
  {
    JPanel footerPanel = new JPanel();
    footerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
    JLabel label = new JLabel("Liczba towarów w regule: ");
    label.setForeground(Color.BLACK);
    footerPanel.add(label);
    
    // The count is taken when the footer is built and is not updated afterwards.
    label = new JLabel(String.valueOf(model.getRowCount()));
    label.setForeground(Color.BLACK);
    footerPanel.add(label);
    
    return footerPanel;
  }
}
