/*
 * Keeps the rooms view and the tab host in step with kitchen line and fiscal events. Each event
 * goes to roomsView when it exists. Line events also queue a tab-host relayout with
 * EventQueue.invokeLater.
 */
package unnamed;

import java.awt.EventQueue;

class TransferListener
  implements KitchenLineListener
{
  final GastroMainPanel owner;

  TransferListener(GastroMainPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void lineAdded(KitchenLine2 line)
  {
    // An added line is handled exactly like a removed one.
    lineRemoved(line);
  }

  @Override
  public void lineRemoved(KitchenLine2 line)
  {
    if (this.owner.roomsView != null) {
      Value2 station = line.getOperatorId();
      // When a room is selected, a line from a different station is dropped before both the view
      // update and the relayout. A null station or null room lets the line through, and so does a
      // DataException from compareTo.
      try { if ((this.owner.selectedRoom != null) && (station != null) && (station.compareTo(this.owner.selectedRoom) != 0)) return; }
      catch (DataException ex)
      {
      }
      this.owner.roomsView.onItemSelected(line);
    }
    EventQueue.invokeLater(new UpdateTableTask(this));
  }

  @Override
  public void lineChanged(KitchenLine2 line)
  {
    if (this.owner.roomsView != null) {
      this.owner.roomsView.onStatusChanged(line.getContainerId());
    }
    EventQueue.invokeLater(new UpdateTableTaskB(this));
  }

  @Override
  public void onCountChanged(int count)
  {
    if (this.owner.roomsView != null) {
      // A count change marks that item as waiting and then removes it from the view.
      this.owner.roomsView.onFiscalStateChanged(count,
        FiscalState.fsWaiting);
      this.owner.roomsView.onItemRemoved(count);
    }
  }

  @Override
  public void onStatusChanged(int status)
  {
    if (this.owner.roomsView != null) {
      // A status change marks that item as done and then removes it from the view.
      this.owner.roomsView.onFiscalStateChanged(status, FiscalState.fsDone);
      this.owner.roomsView.onItemRemoved(status);
    }
  }
}
