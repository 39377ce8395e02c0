/*
 * Supplies field values to the print template of the products report, reading everything from the
 * owning view. Shop and parameter texts come from the view's values and labels maps, which
 * ReportDefinition fills. The title comes from a message key, and table headers and cells come
 * straight from the view's JTable. No images are supplied.
 */
package unnamed;

import java.awt.Image;
import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReportDataSource implements DataSource6 {
   final ProductsView owner;

   protected ReportDataSource(ProductsView view) {
      this.owner = view;
   }

   public String getValue(String key) {
      return (String)this.owner.values.get(key);
   }

   public String getLabel(String key) {
      return (String)this.owner.labels.get(key);
   }

   /**
    * Unmatched data sets and fields return an empty string. For ds_reportParams, the field is
    * looked up in labels, where buildParams stored both the label texts and the data texts.
    */
   @Override
   public String getValue(String dataSet, String field) {
      String text = "";
      if(dataSet.equals("ds_ShopInfo")) {
         text = this.getValue(dataSet + "_" + field);
      }

      if(dataSet.equals("ds_reportDescription") && field.equals("uf_reportName")) {
         text = DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Produkty_nie_wczytane_na_dokument");
      }

      if(dataSet.equals("ds_reportParams")) {
         text = this.getLabel(field);
      }

      return text;
   }

   /**
    * A BigDecimal is formatted with the pattern 0.00 and a Double by the no-trailing-zeros
    * formatter with 2; other values use toString. A null value throws on getClass, which is
    * caught, so it yields an empty string.
    */
   private String formatValue(Object value) {
      try {
         if(value.getClass().equals(BigDecimal.class)) {
            return TNumbersFactory.createNumber((BigDecimal)value).toStringFormatted("0.00");
         } else {
            return value.getClass().equals(Double.class)?TNumbersFactory.createNumber(((Double)value).doubleValue()).toStringFormattedNoTrailingZeros(2):value.toString();
         }
      } catch (NullPointerException e) {
         return "";
      }
   }

   @Override
   public String getValue(String dataSet, int row, int line, String field) {
      // the column index is the last digit of the field name
      int column = Integer.parseInt(field.substring(field.length() - 1, field.length()), 10);
      // Because the column is one parsed digit, only columns 0 to 9 are reachable, and a field not
      // ending in a digit throws NumberFormatException; for example, a field ending in 3 reads
      // column 3.
      if(dataSet.equals("Data_abstract_TableHeader")) {
         return this.owner.table.getColumnName(column);
      } else {
         return dataSet.equals("Data_abstract_TableLine")?this.formatValue(this.owner.table.getValueAt(row, column)):"";
      }
   }

   @Override
   public int getColumnCount(String dataSet) {
      return 1;
   }

   /**
    * Only the table-line data set repeats once per table row; every other data set is treated as a
    * single row.
    */
   @Override
   public int getRowCount(String dataSet) {
      return dataSet.equals("Data_abstract_TableLine")?this.owner.table.getRowCount():1;
   }

   public boolean isEmpty(String dataSet) {
      return false;
   }

   @Override
   public boolean hasData(String dataSet) {
      return !isEmpty(dataSet);
   }

   public Image loadImage(String dataSet, String field) {
      return null;
   }

   @Override
   public Object getObject(String dataSet, String field) {
      return this.loadImage(dataSet, field);
   }
}
