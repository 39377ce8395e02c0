/*
 * Opens a new settlement for the shift selected in the admin panel's journal. Only an open or
 * locked shift gets an open-shift view from ReportViewFactory, built from the whole journal entry
 * and the operator session and shown as a tab. Other statuses and an empty selection show
 * warnings, and a missing journal panel does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.Item;

class ShiftSettleNewAction implements ActionListener {
	final SupervisorPosAdminPanel panel;
	ShiftSettleNewAction(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
        if(panel.journalPanel != null) {
            Item sEntry = panel.journalPanel.getSelected();
            if(sEntry != null) {
                // 1 - zmiana otwarta lub zablokowana, 0 - pozostałe statusy
                int mode;
                // Example: SHIFT_STATUS_CLOSED gives mode 0, so the action stops at the status
                // warning instead of opening a view.
                switch(sEntry.getUnit()) {
                    case SHIFT_STATUS_LOCK:
                        mode = 1;
                        break;
                    case SHIFT_STATUS_OPEN:
                        mode = 1;
                        break;
                    case SHIFT_STATUS_CLOSED:
                        mode = 0;
                        break;
                    case SHIFT_STATUS_CLEARED:
                        mode = 0;
                        break;
                    case SHIFT_STATUS_DAY_CLOSED:
                        mode = 0;
                        break;
                    case SHIFT_STATUS_ERROR:
                        mode = 0;
                        break;
                    default:
                        mode = 0;
                        break;
                }
                if(mode == 1) {
                    // Unlike ShiftSettleActionListener, no exceptions are caught around building
                    // or showing this view.
                    WindowHandle viewer = ReportViewFactory.createOpenShiftView(panel.windowContext,panel.posContext,panel.operatorSession,sEntry);
                    panel.windowContext.showTab(viewer,true);
                } else {
                    panel.windowContext.showWarning("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Nieodpowiedni_status_zmiany"));
                }
            } else {
                panel.windowContext.showWarning("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Wybierz_zmiane_do_rozliczenia"));
            }
        }
    }
}
