/*
 * Keeps session.allReceipts in step with line events by matching entries on container ID, and
 * mirrors changes into receiptTable when it exists. Added and removed lines are both upserted, and
 * a changed line's entries are dropped. Unfiltered edits queue a task that calls setModal(false)
 * on the session dialog.
 */
package unnamed;

import java.awt.EventQueue;

class GiftCardEventHandler
  implements KitchenLineListener
{
  GiftCardEventHandler(FrozenReceiptListView session) {
    this.session = session;
  }
  
  @Override
  public void lineAdded(KitchenLine2 line) {
    lineRemoved(line);
  }
  
  @Override
  public void onStatusChanged(int status) {
    if (this.session.receiptTable != null) {
      this.session.receiptTable.onItemRemoved(status);
    }
  }
  
  @Override
  public void lineRemoved(final KitchenLine2 line) {
    // replace the line with the same rank, or append it when there is none
    boolean added = false;
    // E.g. with IDs [3, 7], a line with ID 7 replaces index 1, while ID 9 is appended, giving [3,
    // 7, 9].
    for (int i = 0; i < this.session.allReceipts.size(); i++) {
      if (((KitchenLine2) this.session.allReceipts.get(i)).getContainerId() == line.getContainerId()) {
        this.session.allReceipts.set(i, line);
        added = true;
        break;
      }
    }
    if (!added) {
      this.session.allReceipts.add(line);
    }
    // With a filter set, applyFilter does the update and no refresh task is queued.
    if (this.session.filter != null) {
      this.session.applyFilter();
    } else {
      if (this.session.receiptTable != null) {
        this.session.receiptTable.reload((KitchenLine2[])this.session.allReceipts.toArray(new KitchenLine2[0]));
      }
      EventQueue.invokeLater(new UpdateCardRefreshTask(this));
    }
  }
  
  @Override
  public void lineChanged(final KitchenLine2 line) {
    if (this.session.receiptTable != null) {
      // The table gets the ID before the list entries are dropped, and the refresh task is queued
      // even when nothing matched.
      this.session.receiptTable.onStatusChanged(line.getContainerId());
    }
    for (int i = 0; i < this.session.allReceipts.size(); i++) {
      if (((KitchenLine2) this.session.allReceipts.get(i)).getContainerId() == line.getContainerId()) {
        this.session.allReceipts.remove(i);
      }
    }
    EventQueue.invokeLater(new RemoveCardRefreshTask(this));
  }
  
  @Override
  public void onCountChanged(int count) {
    if (this.session.receiptTable != null) {
      this.session.receiptTable.onItemRemoved(count);
    }
  }
  
  final FrozenReceiptListView session;
}
