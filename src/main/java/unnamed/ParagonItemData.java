/*
 * Parses one semicolon-separated receipt item line into typed fields and builds such lines back
 * from values. The constructor reads code, quantity, position, description, a compact date, price,
 * amount and an optional discount, and serialize writes those eight fields in the same order, so
 * its output parses back.
 */
package unnamed;

public class ParagonItemData {
   private int quantity;
   private int position;
   private Integer price = Integer.valueOf(0);
   private Integer amount = Integer.valueOf(0);
   private Integer discount = Integer.valueOf(0);
   private String itemCode;
   private String description;
   private CalendarDate itemType;

   /**
    * A wrong field count and bad numbers in quantity, price, amount or discount leave through
    * sneakyThrow unchanged, so callers get a plain Exception or NumberFormatException with no
    * throws clause.
    */
   public ParagonItemData(String text) {
      try {
         String[] listOfTexts = text.split("[;]");
         // String.split drops trailing empty fields, so a line ending in an empty discount, such
         // as "A;1;2;B;d;5;5;", yields 7 parts and discount stays 0.
         if(listOfTexts.length != 7 && listOfTexts.length != 8) {
            throw new Exception("PcmExtDanePozycjiParagonu Blad parsowania tekstu: " + text);
         }
         this.itemCode = listOfTexts[0];
         this.quantity = 0;
         if(listOfTexts[1].length() > 0) {
            this.quantity = Integer.parseInt(listOfTexts[1]);
         }

         this.position = 0;

         // An empty or non-numeric position is swallowed and leaves 0, while for quantity only an
         // empty field gives 0.
         try {
            this.position = Integer.parseInt(listOfTexts[2]);
         } catch (Throwable ignored) {
         }

         this.description = listOfTexts[3];
         this.itemType = DateFactory.fromCompact(listOfTexts[4]);
         this.price = Integer.parseInt(listOfTexts[5]);
         this.amount = Integer.parseInt(listOfTexts[6]);
         if(listOfTexts.length > 7) {
            this.discount = Integer.parseInt(listOfTexts[7]);
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }

   }

   public int getQuantity() {
      return this.quantity;
   }

   public int getPosition() {
      return this.position;
   }

   public Integer getPrice() {
      return this.price;
   }

   public Integer getDiscount() {
      return this.discount;
   }

   public static String serialize(String itemCode, String quantity, String position, String description, String itemType, Integer price, Integer amount, Integer discount) {
      String resultTxt = "" + itemCode + ";";
      resultTxt += quantity + ";";
      resultTxt += position + ";";
      resultTxt += description + ";";
      resultTxt += itemType + ";";
      resultTxt += price + ";";
      resultTxt += amount + ";";
      // discount must be non-null here, whereas the fields above go through string concatenation,
      // where null becomes "null".
      resultTxt += Integer.toString(discount.intValue());
      return resultTxt;
   }

   /**
    * Writes a different five-field layout (code, description, quantity, price, amount), which the
    * constructor rejects because it takes only 7 or 8 fields.
    */
   public static String serializeShort(String itemCode, String description, Integer quantity, Integer price, Integer amount) {
      String resultTxt = "" + itemCode + ";";
      resultTxt += description + ";";
      resultTxt += quantity + ";";
      resultTxt += price + ";";
      resultTxt += Integer.toString(amount.intValue());
      return resultTxt;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
