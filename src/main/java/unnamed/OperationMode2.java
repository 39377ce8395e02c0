/*
 * Two operation modes whose toString returns the stored text, equal to each constant's name.
 */
package unnamed;

public enum OperationMode2 {
   MODE1("MODE1"),
   MODE2("MODE2");

   private final String type;

   private OperationMode2(String type) {
      this.type = type;
   }

   @Override
   public String toString() {
      return this.type;
   }
}
