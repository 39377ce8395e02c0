/*
 * One column option built by RowTableModel.getOption from the column index and its header text;
 * getOptionAt always returns null and isMultiple is always false.
 */
package unnamed;

class ColumnItem implements SelectionOption {
   int index;
   String text;
   final RowTableModel owner;

   ColumnItem(RowTableModel owner, int index, String text) {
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
