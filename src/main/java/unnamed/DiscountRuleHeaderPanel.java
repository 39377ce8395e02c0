/*
 * Shows a rule's items at levels 1 and 2, with columns that depend on the rule's discount
 * settings. The rule goes to the DiscountItemsPanel constructor, and the overrides below supply
 * the header, the footer, the column set and the rows. The footer repeats the header labels and
 * adds the row count of the inherited model.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DiscountRuleHeaderPanel extends DiscountItemsPanel
{
  DiscountRuleHeaderPanel(PromoRule rule)
  {
    super(rule);
  }
  

  protected JPanel createRuleHeader()
  {
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    

    labelPanel.add(new JLabel("Towary"));
    JLabel labele = new JLabel("rabatowane");
    labele.setForeground(Color.BLUE);
    labelPanel.add(labele);
    labelPanel.add(new JLabel("w regule:"));
    
    return labelPanel;
  }
  
  protected JPanel createFooter()
  {
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
    
    labelPanel.add(new JLabel("Towary"));
    JLabel labele = new JLabel("rabatowane");
    labele.setForeground(Color.BLUE);
    labelPanel.add(labele);
    labelPanel.add(new JLabel("w regule:"));
    // The count is read once, when the footer is built, so the label shows the number of rows at
    // that moment.
    labelPanel.add(new JLabel(String.valueOf(model.getRowCount())));
    
    return labelPanel;
  }
  
  protected DiscountItemColumn[] getColumns()
  {
    ArrayList columns = new ArrayList();
    columns.add(DiscountItemColumn.LP);
    columns.add(DiscountItemColumn.BARCODE);
    columns.add(DiscountItemColumn.NAME);
    // A gratis-only rule gets no discount column, so its table ends at the name.
    boolean show_discount = !rule.isGratisOnly();
    if (show_discount) {
      // Type 0 adds the percent column, 1 the amount column and 2 the final price column; any
      // other type adds none and gives the same three columns as a gratis-only rule.
      switch (rule.getDiscountType()) {
      case 0: 
        columns.add(DiscountItemColumn.DISCOUNT_PERCENT);
        break;
      case 1: 
        columns.add(DiscountItemColumn.DISCOUNT_VALUE);
        break;
      case 2: 
        columns.add(DiscountItemColumn.PRICE);
      }
      
    }
    return (DiscountItemColumn[])columns.toArray(new DiscountItemColumn[columns.size()]);
  }
  
  protected ArrayList getItems()
  {
    ArrayList result = new ArrayList();
    for (RuleItem item : (ArrayList<RuleItem>) rule.getItems()) {
      // Level 2 items also pass the filter in TriggerGoodsHeaderPanel, so they are listed in both
      // views.
      if ((item.getLevel().intValue() == 1) || (item.getLevel().intValue() == 2)) {
        result.add(item);
      }
    }
    return result;
  }
}
