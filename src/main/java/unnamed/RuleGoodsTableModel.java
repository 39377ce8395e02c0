/*
 * A table model over a list of RuleItem rows, with the layout fixed by a DiscountItemColumn array.
 * Each lookup switches on the enum at the given column index to return a heading, a width, a
 * decimal count or a cell value. The owning panel is used only for its table's column count in
 * getTotalWidth. getOption wraps each column in a new RuleGoodsColumnInfo.
 */
package unnamed;

import java.util.ArrayList;

public class RuleGoodsTableModel
  extends EmptyRuleTableModel2
  implements OptionTableModel
{
  private DiscountItemColumn[] columns = null;
  
  private ArrayList rows = new ArrayList();
  
  final DiscountItemsPanel owner;
  
  public RuleGoodsTableModel(DiscountItemsPanel owner, DiscountItemColumn[] columns, ArrayList rows) {
    super();
    this.owner = owner;
    
    this.columns = columns;
    // The model keeps the caller's list itself rather than a copy, so later changes to that list
    // change the rows.
    this.rows = rows;
  }
  
  public int getRowCount()
  {
    return rows.size();
  }
  
  public int getColumnCount()
  {
    return columns.length;
  }
  

  /**
   * A row is active when its item's found flag is set.
   */
  public boolean isRowActive(int rowIndex) { return ((RuleItem)rows.get(rowIndex)).isFound(); }
  
  public String getColumnName(int columnIndex) {
    switch (columns[columnIndex]) {
    case LP: 
      return "LP";
    case BARCODE: 
      return "Kod";
    case NAME: 
      return "Nazwa";
    case QUANTITY: 
      return "Ilość";
    case MAXQUANTITY: 
      return "Ilość maks.";
    case DISCOUNT_VALUE: 
      return "Upust kw.";
    case DISCOUNT_PERCENT: 
      return "Upust proc.";
    case PRICE: 
      return "Cena końc.";
    }
    return "Nazwa nie znana";
  }
  
  public int getColumnWidth(int columnIndex)
  {
    switch (columns[columnIndex]) {
    case LP: 
      return 35;
    case BARCODE: 
      return 100;
    case NAME: 
      return 400;
    case QUANTITY: 
      return 65;
    case MAXQUANTITY: 
      return 80;
    case DISCOUNT_VALUE: 
    case DISCOUNT_PERCENT: 
    case PRICE: 
      return 75;
    }
    return 50;
  }
  
  public int getTotalWidth()
  {
    int result = 0;
    // The loop runs to the owner table's column count rather than this model's. With LP, BARCODE,
    // NAME and QUANTITY the total is 35 + 100 + 400 + 65 = 600.
    for (int i = 0; i < owner.table.getColumnCount(); i++) {
      result += getColumnWidth(i);
    }
    return result;
  }
  
  public int getColumnDecimals(int columnIndex)
  {
    switch (columns[columnIndex]) {
    case LP: 
    case BARCODE: 
    case NAME: 
      // Text columns get 2 decimals and numeric ones get 4; MAXQUANTITY falls through to 0.
      return 2;
    case QUANTITY: 
    case DISCOUNT_VALUE: 
    case DISCOUNT_PERCENT: 
    case PRICE: 
      return 4;
    }
    return 0;
  }
  
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    switch (columns[columnIndex]) {
    case LP: 
      // Row numbers start at 1, so row 0 shows "1".
      return String.valueOf(rowIndex + 1);
    case BARCODE: 
      return ((RuleItem)rows.get(rowIndex)).getCode();
    case NAME: 
      return ((RuleItem)rows.get(rowIndex)).getName();
    case QUANTITY: 
      return ((RuleItem)rows.get(rowIndex)).getBaseValue();
    case MAXQUANTITY: 
      // A null ratio shows the text "brak" instead of an empty cell.
      if (((RuleItem)rows.get(rowIndex)).getRatio() != null) {
        return ((RuleItem)rows.get(rowIndex)).getRatio();
      }
      return "brak";
    case DISCOUNT_VALUE: 
      // Amounts are turned into text here with the 0.00 pattern, so these cells hold strings.
      return ((RuleItem)rows.get(rowIndex)).getAmountDiscount().toStringFormatted("0.00");
    case DISCOUNT_PERCENT: 
      return ((RuleItem)rows.get(rowIndex)).getPercentDiscount().toStringFormatted("0.00");
    case PRICE: 
      return ((RuleItem)rows.get(rowIndex)).getFinalPrice().toStringFormatted("0.00");
    }
    return "";
  }
  
  public SelectionOption getOption(int column)
  {
    return new RuleGoodsColumnInfo(this, column);
  }
}
