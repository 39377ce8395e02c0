/*
 * Lists the items from the rule's getGiftItems, with ordinal, code and name columns only. Both the
 * header and the footer depend on the rule's allowCombine flag, which picks between two wordings.
 * The footer ends with the inherited model's row count.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ThresholdGoodsHeaderPanel
  extends DiscountItemsPanel
{
  ThresholdGoodsHeaderPanel(PromoRule rule)
  {
    super(rule);
  }
  
  protected JPanel createRuleHeader()
  {
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    
    labelPanel.add(new JLabel("Towary"));
    JLabel labele = null;
    // createFooter tests the same flag, so the header and footer always use matching wording.
    if (rule.getAllowCombine()) {
      labele = new JLabel("uwzględniane");
    } else {
      labele = new JLabel("wykluczane");
    }
    labele.setForeground(Color.BLUE);
    labelPanel.add(labele);
    labelPanel.add(new JLabel("przy obliczaniu wartości progu:"));
    
    return labelPanel;
  }
  
  protected JPanel createFooter()
  {
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    
    if (rule.getAllowCombine()) {
      labelPanel.add(new JLabel("Ilość towarów uwzględnianych przy obliczaniu wartości progu:"));
    }
    else {
      labelPanel.add(new JLabel("Ilość towarów wykluczanych przy obliczaniu wartości progu:"));
    }
    labelPanel.add(new JLabel(String.valueOf(model.getRowCount())));
    
    return labelPanel;
  }
  
  protected DiscountItemColumn[] getColumns()
  {
    return new DiscountItemColumn[] {
      DiscountItemColumn.LP, 
      DiscountItemColumn.BARCODE, 
      DiscountItemColumn.NAME };
  }
  

  protected ArrayList getItems()
  {
    // The rule's list is returned itself, with no filtering by level.
    return rule.getGiftItems();
  }
}
