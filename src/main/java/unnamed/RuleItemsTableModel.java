/*
 * Table model for a promotion rule's items: each row is one PromoRuleData2 from the given list,
 * and each column index maps to the RuleColumn at that position, which sets header text, width,
 * alignment and cell value. Writes and listener registration fall back to the no-op base class, so
 * the table is read-only and never hears of changes. The builder reads widths and height for
 * sizing, and the renderer reads isItemMatched for coloring.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.SwingConstants;

public class RuleItemsTableModel extends EmptyRuleTableModel implements OptionTableModel {

   public RuleItemsTableModel(final RuleItemsPanelBuilder owner, RuleColumn[] _columns, ArrayList _items) {
      super();
      this.owner = owner;
      this.columns = _columns;
      items = _items;
   }

   @Override
   public int getRowCount() {
      return items.size();
   }

   @Override
   public int getColumnCount() {
      return columns.length;
   }

   @Override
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
         case DISCOUNT_PERCENT:
            return "Rab proc.";
         case PRICE:
            return "Cena maks.";
         case IS_DISCOUNTED:
            return "Promocyjny";
         default:
            return "Nazwa nie znana";
      }
   }

   /**
    * Pixel widths per column type. For the three-column default set, 35 + 120 + 350 = 505.
    */
   public int getColumnWidth(int columnIndex) {
      switch (columns[columnIndex]) {
         case LP:
            return 35;
         case BARCODE:
            return 120;
         case NAME:
            return 350;
         case QUANTITY:
            return 65;
         case DISCOUNT_PERCENT:
         case IS_DISCOUNTED:
            return 75;
         case PRICE:
            return 85;
         default:
            return 50;
      }
   }

   public int getTotalWidth() {
      int r = 0;
      // Counts columns on the owner's table, so that table must exist and use this model; its
      // column count then equals columns.length.
      for (int i = 0; i < owner.table.getColumnCount(); i++) {
         r += getColumnWidth(i);
      }
      return r;
   }

   public int getPreferredHeight() {
      // Shows at most ten rows: 16 pixels each plus 25 for the header, so 3 items give 73 and 20
      // items give the capped 185.
      int result = 16 * 10 + 25;
      if (items.size() <= 10) {
         result = 16 * items.size() + 25;
      }
      return result;
   }

   public int getColumnAlignment(int columnIndex) {
      // Text columns align left, numeric ones right, and IS_DISCOUNTED along with any other column
      // is centered.
      switch (columns[columnIndex]) {
         case LP:
         case BARCODE:
         case NAME:
            return SwingConstants.LEFT;
         case QUANTITY:
         case DISCOUNT_PERCENT:
         case PRICE:
            return SwingConstants.RIGHT;
         default:
            return SwingConstants.CENTER;
      }
   }

   @Override
   public Object getValueAt(int rowIndex, int colIndex) {
      // LP is the 1-based row number. BARCODE shows getName, NAME shows getText and QUANTITY shows
      // getUnitPrice; the two amounts use the "0.00" pattern, and IS_DISCOUNTED derives its text
      // from isActive.
      switch (columns[colIndex]) {
         case LP:
            return String.valueOf(rowIndex + 1);
         case BARCODE:
            return ((PromoRuleData2) items.get(rowIndex)).getName();
         case NAME:
            return ((PromoRuleData2) items.get(rowIndex)).getText();
         case QUANTITY:
            return ((PromoRuleData2) items.get(rowIndex)).getUnitPrice();
         case DISCOUNT_PERCENT:
            return ((PromoRuleData2) items.get(rowIndex)).getDiscountAmount().toStringFormatted("0.00");
         case PRICE:
            return ((PromoRuleData2) items.get(rowIndex)).getTotalPrice().toStringFormatted("0.00");
         case IS_DISCOUNTED:
            return ((PromoRuleData2) items.get(rowIndex)).isActive() ? "TAK" : "NIE";
         default:
            return "";
      }
   }

  @Override
  public SelectionOption getOption(int columnIndex) {
    // Creates a new header option object on every call.
    return new PromoColumnHeader(this, columnIndex);
  }

  public boolean isItemMatched(int position) {
    PromoRuleData2 item = (PromoRuleData2) items.get(position);
    // An item counts as matched when its flag is set; the renderer paints unmatched rows red.
    return item.isFlagged();
  }

   final RuleItemsPanelBuilder owner;
   private RuleColumn[] columns = null;
   private ArrayList items = new ArrayList();//Tabela zawierająca produkty biorące udział przy liczeniu promocji
}
