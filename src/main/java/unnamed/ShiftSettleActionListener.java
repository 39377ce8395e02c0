/*
 * Settle action for the shift selected in the admin panel's journal. The entry's status picks the
 * outcome: a closed shift opens a shift report view, and a cleared shift or closed day opens its
 * stored settlement document. Every other status only shows a warning. Both views come from
 * ReportViewFactory with the panel's contexts, operator id and shift view options, and are shown
 * as tabs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.Item;

class ShiftSettleActionListener implements ActionListener {
	final SupervisorPosAdminPanel panel;
	ShiftSettleActionListener(SupervisorPosAdminPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
        // With no journal panel the action does nothing, not even a warning.
        if(panel.journalPanel != null) {
            Item sEntry = panel.journalPanel.getSelected();
            if(sEntry != null) {
                // 1 - zmiana zamknięta, 2 - zmiana rozliczona lub dzień zamknięty, 0 - pozostałe statusy
                int mode;
                // Example: an entry with SHIFT_STATUS_CLEARED gives mode 2 and takes the
                // settlement document branch; SHIFT_STATUS_OPEN gives 0 and ends at the status
                // warning.
                switch(sEntry.getUnit()) {
                    case SHIFT_STATUS_LOCK:
                        mode = 0;
                        break;
                    case SHIFT_STATUS_OPEN:
                        mode = 0;
                        break;
                    case SHIFT_STATUS_CLOSED:
                        mode = 1;
                        break;
                    case SHIFT_STATUS_CLEARED:
                        mode = 2;
                        break;
                    case SHIFT_STATUS_DAY_CLOSED:
                        mode = 2;
                        break;
                    case SHIFT_STATUS_ERROR:
                        mode = 0;
                        break;
                    default:
                        mode = 0;
                        break;
                }
                if(mode == 1) {
                    try {
                        // The cashier change is looked up by the entry's getVat().getUpdated()
                        // value with a null second date. A ServiceException6 here is reported as
                        // an unsuitable shift status rather than printed as an error.
                        WindowHandle viewer = ReportViewFactory.createShiftReportView(panel.windowContext,panel.posContext,panel.operatorSession.getOperatorId(),panel.posContext.getCashierChange(sEntry.getVat().getUpdated(),(CalendarDate) null), panel.shiftPanel.getViewOptions());
                        panel.windowContext.showTab(viewer,true);
                    } catch (ServiceException6 ex) {
                        panel.windowContext.showMessage("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Nieodpowiedni_status_zmiany"));
                    } catch (ShiftException ex) {
                        ex.printStackTrace();
                        panel.windowContext.showMessage("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Blad_odczytu_informacji_o_zmianie_z_bazy"));
                    }
                } else if(mode == 2) {
                    try {
                        // The settlement document is fetched with the same getVat().getUpdated()
                        // value. A ShiftException means the read failed and a ServiceException6
                        // means the view could not be built, and each shows its own message.
                        ShiftTotals2 shift = panel.posContext.getSettlementDocument(sEntry.getVat().getUpdated());
                        WindowHandle viewer = ReportViewFactory.createHeaderDocumentView(panel.windowContext,panel.posContext,panel.operatorSession.getOperatorId(),shift, panel.shiftPanel.getViewOptions());
                        panel.windowContext.showTab(viewer,true);
                    } catch (ShiftException ex) {
                        ex.printStackTrace();
                        panel.windowContext.showMessage("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Blad_odczytu_dokumentu_z_bazy"));
                    } catch (ServiceException6 ex) {
                        ex.printStackTrace();
                        panel.windowContext.showMessage("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Blad_tworzenia_okna_edycji_dokumentu"));
                    }
                } else {
                    panel.windowContext.showWarning("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Nieodpowiedni_status_zmiany"));
                }
            } else {
                panel.windowContext.showWarning("",NonFoodMessages.getInstance().getString("TVESupervisorPosAdmin.Wybierz_zmiane_do_rozliczenia"));
            }
        }
    }
}
