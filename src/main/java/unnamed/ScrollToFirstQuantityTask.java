/*
 * Scrolls to and selects column 2 of the first row, which is QUANTITY in both column sets.
 */
package unnamed;

class ScrollToFirstQuantityTask implements Runnable {

   final LotSelectionPanel panel;

   ScrollToFirstQuantityTask(LotSelectionPanel panel) {
      super();
      this.panel = panel;
   }

   @Override
   public void run() {
      panel.table.scrollRectToVisible(panel.table.getCellRect(0, 2, true));
      panel.table.changeSelection(0, 2, false, false);
   }
}
