/*
 * Holds one option's index and title for an OrderTableModel; getTitle returns the text,
 * getOptionAt always returns null and isMultiple is always false.
 */
package unnamed;

class ChoiceItem implements SelectionOption {
   int index;
   String text;
   final OrderTableModel owner;

   ChoiceItem(OrderTableModel owner, int index, String text) {
      this.owner = owner;
      this.index = index;
      this.text = text;
   }

   @Override
   public String getOptionAt(int index) {
      return null;
   }

   @Override
   public String getTitle() {
      return this.text;
   }

   @Override
   public boolean isMultiple() {
      return false;
   }
}
