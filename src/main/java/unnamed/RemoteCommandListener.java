/*
 * Dispatches a menu action name to a remote task screen. A report type name shows a warning and
 * then opens the register picker for that type; the monitor name opens the remote task monitor
 * over the store's task queue.
 */
package unnamed;

import java.awt.event.ActionEvent;

class RemoteCommandListener implements ActionHandler3 {

   final RemoteTaskView owner;

   RemoteCommandListener(final RemoteTaskView owner) {
      this.owner = owner;
   }

   @Override
   public void handle(String action, String[] args, ActionEvent e) {
      for (RemoteTaskType type : RemoteTaskType.values()) {
         // Names match case-insensitively; the monitor is excluded here because it is handled
         // after the loop, so each action opens at most one tab.
         if (type.name().equalsIgnoreCase(action) && (type != RemoteTaskType.RemoteTaskMonitor)) {
            try {
               if ((type == RemoteTaskType.RemoteFiscalReportDaily) || (type == RemoteTaskType.RemotePeriodReportFull) || (type == RemoteTaskType.RemotePeriodReportShort)) {
                  owner.navigator.showWarning("Uwaga", "Przed wykonaniem raportu upewnij się, że wszystkie kasy, na których chcesz go wykonać, są włączone.");
               }
               RegisterSelectionPage page = new RegisterSelectionPage(owner, type);
               owner.navigator.showTab(new PrinterPickerPanel(owner.navigator, page), true);
            } catch (ShiftException e1) {
               owner.navigator.showError(Messages2.getInstance().getString("TVERemoteTask.Blad_przy_tworzeniu_okna_wyboru_kas"), e1.getMessage(), e1);
            }
         }
      }
      // An action matching no RemoteTaskType name falls through both checks and does nothing.
      if (RemoteTaskType.RemoteTaskMonitor.name().equalsIgnoreCase(action)) {
         try {
            owner.navigator.showTab(new RemoteTaskMonitorView(owner.navigator, owner.taskData.getRemoteTaskStore().getTaskQueue()), true);
         } catch (ShiftException e1) {
            owner.navigator.showError(Messages2.getInstance().getString("TVERemoteTask.Blad_przy_tworzeniu_okna_monitora_operacji_zdalnych"), e1.getMessage(), e1);
         }
      }
   }
}
