/*
 * Data source behind the register picker for one remote report type. It loads the session's
 * registers sorted by number and lists each register's pending tasks of that type. When a
 * selection is confirmed, clearSelected deletes the chosen tasks and queues a new task for each
 * chosen register; refresh opens a monitor tab over the store's task queue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RegisterSelectionPage implements ClearingDataSource {

   private RemoteTaskType    type;
   private ArrayList         registers;

   final RemoteTaskView owner;

   RegisterSelectionPage(RemoteTaskView owner, RemoteTaskType type) throws ShiftException {
      this.owner = owner;
      this.type = type;
      try {
         // Failures loading the positions are rethrown as ShiftException, the only checked type
         // the constructor declares.
         registers = owner.taskData.getSession().getPositions(true);
      } catch (PrinterConfigException e1) {
         throw new ShiftException(e1.getMessage(), e1);
      }
      // Sorted in place, so getRegisters and getItems return the registers in ascending number
      // order.
      Collections.sort(registers, new RegisterNumberComparator(this, owner));
   }

   @Override
   public String getLabel() {
      String label = "";
      // RemoteTaskMonitor has no case and leaves the label empty.
      switch (type) {
      case RemoteFiscalReportDaily:
         label = Messages2.getInstance().getString("TVERemoteTask.Lista_kas_do_wykonania_fiskalnego_raportu_dobowego");
         break;
      case RemotePeriodReportShort:
         label = Messages2.getInstance().getString("TVERemoteTask.Lista_kas_do_wykonania_raportu_okresowego_skroconego");
         break;
      case RemotePeriodReportFull:
         label = Messages2.getInstance().getString("TVERemoteTask.Lista_kas_do_wykonania_raportu_okresowego_pelnego");
         break;
      }
      return label;
   }

   public ArrayList getRegisters() {
      return registers;
   }

   @Override
   public void clearSelected(List registers, List operations, CalendarDate startDate, CalendarDate endDate) throws PCLoyaltyException {
      try {
         // Going by the casts, registers holds the existing tasks to delete and operations holds
         // the registers that get new tasks; both casts are unchecked.
         for (ReceiptLine4 op : (List<ReceiptLine4>) registers) {
            owner.taskData.getRemoteTaskStore().removeTask(op.getParentId(), op.getSourceId());
         }
         for (PaymentForm5 register : (List<PaymentForm5>) operations) {
            ReceiptLine4 t = null;
            switch (type) {
            case RemoteFiscalReportDaily:
               t = ReceiptRefundFactory.createView(RemoteTaskKind.FiscalReportDaily);
               break;
            case RemotePeriodReportShort:
               t = ReceiptRefundFactory.createView(RemoteTaskKind.PeriodReportShort);
               // Only the period reports carry a date range; the daily fiscal report ignores
               // startDate and endDate.
               t.setPeriod(startDate, endDate);
               break;
            case RemotePeriodReportFull:
               t = ReceiptRefundFactory.createView(RemoteTaskKind.PeriodReportFull);
               t.setPeriod(startDate, endDate);
               break;
            }
            // t stays null when type is RemoteTaskMonitor, so no task is queued for that register.
            if (t != null) {
               t.setParentId(register.getPrinterId());
               owner.taskData.getRemoteTaskStore().addTask(t);
            }
         }
      } catch (ShiftException e) {
         // Store failures surface as PCLoyaltyException, the type clearSelected declares.
         throw new PCLoyaltyException(e.getMessage(), e);
      }
   }

   @Override
   public List loadItems(PaymentForm5 register) throws ShiftException {
      ArrayList list = new ArrayList();
      // Fetches the tasks for the register's printer id, passing a null date, and keeps only those
      // whose kind matches this page's type.
      for (ReceiptLine4 o : (List<ReceiptLine4>) owner.taskData.getRemoteTaskStore().getTasks(register.getPrinterId(), (CalendarDate) null)) {
         switch (o.getKind()) {
         case FiscalReportDaily:
            if (type == RemoteTaskType.RemoteFiscalReportDaily) {
               list.add(o);
            }
            break;
         case PeriodReportShort:
            if (type == RemoteTaskType.RemotePeriodReportShort) {
               list.add(o);
            }
            break;
         case PeriodReportFull:
            if (type == RemoteTaskType.RemotePeriodReportFull) {
               list.add(o);
            }
            break;
         }
      }
      return list;
   }

   @Override
   public List getItems() {
      return getRegisters();
   }

   @Override
   public boolean isEnabled() {
      // The daily fiscal report page reports itself disabled; every other type is enabled.
      return type != RemoteTaskType.RemoteFiscalReportDaily;
   }

   @Override
   public void refresh() {
      try {
         // Opens a new monitor view as a tab; a failure is printed and shown as an error dialog
         // rather than thrown.
         RemoteTaskMonitorView v = new RemoteTaskMonitorView(owner.navigator, owner.taskData.getRemoteTaskStore().getTaskQueue());
         owner.navigator.showTab(v, true);
      } catch (ShiftException e1) {
         e1.printStackTrace();
         owner.navigator.showError(Messages2.getInstance().getString("TVERemoteTask.Blad"), Messages2.getInstance().getString("TVERemoteTask.Blad_podczas_tworzenia_monitora_stanu_zadan_zleconych_kasom"), e1);
      }
   }
}
