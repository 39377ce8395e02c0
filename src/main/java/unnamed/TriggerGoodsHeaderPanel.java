/*
 * Shows a rule's items at levels 0 and 2, with ordinal, code, name and quantity columns. The
 * header and footer carry the same three labels, with the middle one in blue, and the footer adds
 * the inherited model's row count.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TriggerGoodsHeaderPanel
  extends DiscountItemsPanel
{
  TriggerGoodsHeaderPanel(PromoRule rule)
  {
    super(rule);
  }
  
  protected JPanel createRuleHeader()
  {
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    
    labelPanel.add(new JLabel("Towary"));
    JLabel labele1 = new JLabel("wyzwalające");
    labele1.setForeground(Color.BLUE);
    labelPanel.add(labele1);
    labelPanel.add(new JLabel("działanie reguły:"));
    
    return labelPanel;
  }
  
  protected JPanel createFooter()
  {
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    
    labelPanel.add(new JLabel("Towary"));
    JLabel labele1 = new JLabel("wyzwalające");
    labele1.setForeground(Color.BLUE);
    labelPanel.add(labele1);
    labelPanel.add(new JLabel("działanie reguły:"));
    labelPanel.add(new JLabel(String.valueOf(model.getRowCount())));
    
    return labelPanel;
  }
  
  protected DiscountItemColumn[] getColumns()
  {
    // Unlike the other views, this one includes QUANTITY, which RuleGoodsTableModel fills from the
    // item's base value.
    return new DiscountItemColumn[] {
      DiscountItemColumn.LP, 
      DiscountItemColumn.BARCODE, 
      DiscountItemColumn.NAME, 
      DiscountItemColumn.QUANTITY };
  }
  

  protected ArrayList getItems()
  {
    ArrayList result = new ArrayList();
    for (RuleItem item : (ArrayList<RuleItem>) rule.getItems()) {
      // DiscountRuleHeaderPanel keeps levels 1 and 2, so a level 2 item is listed in both views,
      // while a level 1 item appears only there.
      if ((item.getLevel().intValue() == 0) || (item.getLevel().intValue() == 2)) {
        result.add(item);
      }
    }
    return result;
  }
}
