/*
 * Forwards line and row events to the owner ReceiptScreen's productList and does nothing while
 * productList is null.
 */
package unnamed;

class ReceiptProgressListener
      implements KitchenLineListener
    {
      final ReceiptScreen owner;
      
      ReceiptProgressListener(ReceiptScreen owner)
      {
        this.owner = owner;
      }
      
      @Override
      public void lineAdded(KitchenLine2 e)
      {
        // lineAdded reuses lineRemoved, so both call onItemSelected with the same line.
        lineRemoved(e);
      }
      
      @Override
      public void lineRemoved(KitchenLine2 e) {
        // Each method checks productList on its own, so events that arrive before it is set are
        // dropped.
        if (owner.productList != null) {
          owner.productList.onItemSelected(e);
        }
      }
      
      @Override
      public void lineChanged(KitchenLine2 e) {
        if (owner.productList != null) {
          owner.productList.onStatusChanged(e.getContainerId());
        }
      }
      
      @Override
      public void onCountChanged(int row) {
        // Both row methods set a fiscal state and then call onItemRemoved for the same row.
        // onCountChanged uses fsWaiting and onStatusChanged uses fsDone.
        if (owner.productList != null) {
          owner.productList.onFiscalStateChanged(row, FiscalState.fsWaiting);
          owner.productList.onItemRemoved(row);
        }
      }
      
      @Override
      public void onStatusChanged(int row) {
        if (owner.productList != null) {
          owner.productList.onFiscalStateChanged(row, FiscalState.fsDone);
          owner.productList.onItemRemoved(row);
        }
      }
    }
