/*
 * Decides how an operator's login opens a shift and returns a ShiftOpenResult carrying the
 * resulting ShiftEvent and, when shift data is enabled, the entered opening amounts. check
 * dispatches on role. Cashiers go through loginCashier, and so do supervisors outside the admin
 * edition unless a debug-mode prompt sends them to the supervisor window. loginCashier may ask
 * whether to open a new shift, read previous shift data and show a cash amount dialog before
 * accepting. Read failures are logged, and the flow continues without that data.
 */
package unnamed;

import java.util.logging.Level;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.ShiftChecker;
import pl.com.galnolix.pcpos7.application.main.ShiftEvent;
import pl.com.galnolix.pcpos7.application.main.ShiftResult;
import pl.com.galnolix.pcpos7.application.main.CashOutSummary;

class ShiftOpenLoginHandler implements ShiftChecker {

    final MainAppFrame frame;

    ShiftOpenLoginHandler(MainAppFrame frame) throws OperatorLoginException {
        this.frame = frame;
    }
    
    @Override
    public ShiftResult check(Operator2 op) throws ReceiptEditingException {

        // Roles are tested in the order cashier, supervisor, manager, service, so the first
        // matching privilege wins; manager and service both log in as service, and an unmatched
        // role is treated as a cashier.
        if (op.getRole().matches(PrivilegeController2.cashierPrivilege)) {
            return loginCashier(op);
        } else if (op.getRole().matches(PrivilegeController2.supervisorPrivilege)) {
            return loginSupervisor(op);
        } else if (op.getRole().matches(PrivilegeController2.managerPrivilege)) {
            return loginService(op);
        } else if (op.getRole().matches(PrivilegeController2.servicePrivilege)) {
            return loginService(op);
        } else {
            //default action
            return loginCashier(op);
        }
    }

    /*
     * Log in cashier user.
     */
    private ShiftResult loginCashier(Operator2 op) throws ReceiptEditingException {
        // The admin edition refuses cashier shifts with an error and a cancelled result.
        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            frame.showError(NonFoodMessages.getInstance().getString("TMainAppFrame.Blad_praw_dostepu"), NonFoodMessages.getInstance().getString("TMainAppFrame.Brak_wystarczajacych_praw_do_logowania_w_tym_programie"));
            return new ShiftOpenResult(frame, ShiftEvent.SHIFT_OPEN_CANCELLED);
        }
        boolean sameDay = false;
        YesNoOption userChoice = YesNoOption.YES; //choice of user at the current login

        //Check cashmachine for other shifts from this day
        CardReadMode cashierReadMode = ApplicationContext.getSettings().getCashierReadMode();

        try {

            // Only the PCM and POS-or-PosAdmin read modes look up the operator's previous shift;
            // other modes skip this check.
            if (cashierReadMode == CardReadMode.ReadFromPcm || cashierReadMode == CardReadMode.ReadFromPosOrPosAdmin) {

                CashOutSummary signOnResult = PosServices.readOperationData(cashierReadMode, op);

                // Only the date part of the last close time is compared with today, so a shift
                // closed earlier today triggers the question and one closed yesterday does not.
                if (signOnResult.getShiftCloseTime().getDate().compareTo(DateFactory.now().getDate()) == 0) {
                    userChoice = frame.createKeyboardLinkedDialog(NonFoodMessages.getInstance().getString("TMainAppFrame.Nowa_zmiana"), NonFoodMessages.getInstance().getString("TMainAppFrame.W_tym_samym_dniu_byla_juz_otwierana_zmiana_dla_tego_uzytkownika_czy_otworzyc_nowa_zmiane"), PosKeyDefinitions.changeOperatorKey, IconRegistry.operatorLogout2, NonFoodMessages.getInstance().getString("TMainAppFrame.Sesja_serwisowa"));
                    sameDay = true;
                }
            }
        } catch (Exception ex) {
            // A read that fails before the question leaves sameDay false, so the generic new-shift
            // question below may still be asked.
            MainApplication.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
        }

        // userChoice stays YES when neither question is asked, so an answer from an earlier
        // login does not apply.
        if (!sameDay && ApplicationContext.getSettings().askNewCashierShift()) {
            userChoice = frame.createKeyboardLinkedDialog(NonFoodMessages.getInstance().getString("TMainAppFrame.Nowa_zmiana"), NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_otworzyc_nowa_zmiane_kasjera"), PosKeyDefinitions.changeOperatorKey, IconRegistry.operatorLogout2, NonFoodMessages.getInstance().getString("TMainAppFrame.Sesja_serwisowa"));
        }

        //decode user choice
        switch (userChoice) {
            // NO cancels, OPTION1, the dialog's extra choice, opens a service shift instead, and
            // any other answer also cancels.
            case NO:
                return new ShiftOpenResult(frame, ShiftEvent.SHIFT_OPEN_CANCELLED);
            case YES:
                break;
            case OPTION1:
                return new ShiftOpenResult(frame, ShiftEvent.SHIFT_OPEN_SERVICE);
            default:
                return new ShiftOpenResult(frame, ShiftEvent.SHIFT_OPEN_CANCELLED);
        }

        //Detect cash out procedures.
        if (ApplicationContext.getSettings().isShiftDataEnabled()) {

            // isSoft stays true unless a preset read mode other than DoNotRead was used, or when
            // reading throws first; it is passed on to the amount dialog.
            boolean isSoft = true;

            //Check cashmachine for previous shift status
            CashOutSummary preset = null;

            try {
                //Use card data as shift preset
                CardReadMode presetReadMode = ApplicationContext.getSettings().getCashOutReadMode();
                // The cash-out read mode reads data for this operator; if that mode is DoNotRead,
                // the fallback mode is read with no operator instead.
                if (presetReadMode != CardReadMode.DoNotRead) {

                    preset = PosServices.readOperationData(presetReadMode, op);
                } else {
                    //Use cashmachine shift as shift preset
                    presetReadMode = ApplicationContext.getSettings().getCashOutFallbackMode();
                    preset = PosServices.readOperationData(presetReadMode, null);
                }
                // This is tested after the fallback reassignment, so when both modes are DoNotRead
                // the preset counts as soft.
                if (presetReadMode != CardReadMode.DoNotRead) {
                    isSoft = false;
                }
            } catch (Exception ex) {
                MainApplication.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
            }

            // Builds a PAY_IN document owned by the operator and seeds it with every cash-out
            // value of the preset, if a preset was read.
            ReceiptFormView shiftData = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_IN);
            shiftData.setOwner(op);

            if (preset != null) {
                final SaleTotals[] presetPaymentItems = preset.getCashOutValues();
                for (int i = 0; i < presetPaymentItems.length; i++) {
                    //Insert all payment items from shift preset
                    shiftData.addComponent(presetPaymentItems[i]);
                }
            }

            //Edit shift data by user.
            ReceiptCutLine presetLine = PosServices.createCashDocumentFromHeader(shiftData, MainApplication.getCashierEventSource(), ApplicationContext.getSettings().isShiftAutoPrint(), true);
            presetLine.setVisible(true);

            final PaymentDialog dialog = ApplicationContext.getInstance().createSafeAmountDialog(frame, presetLine, false, isSoft);
            if (preset != null) {
                // The info text appends the previous shift's close time, formatted as
                // day.month.year hours:minutes.
                dialog.setInfoText(NonFoodMessages.getInstance().getString("TMainAppFrame.Zmiana_zamknieta") + preset.getShiftCloseTime().format("dd.MM.yyyy HH:mm"));
            }
            frame.showTabDialog(dialog, true);
            // The shift is accepted only if the line is locked once the dialog returns; otherwise
            // the result is cancelled and the entered amounts are dropped.
            if (!presetLine.isLocked()) {
                return new ShiftOpenResult(frame, ShiftEvent.SHIFT_OPEN_CANCELLED);
            }

            // Any gastro shift mode other than NO gives the gastro variant of the accepted event;
            // here the result also carries the document's components as totals.
            if (ApplicationContext.getSettings().getGastroShiftMode() != ReceiptOptionAlt.NO) {
                return new ShiftOpenResult(frame, shiftData, ShiftEvent.GASTRO_SHIFT_OPEN_ACCEPTED);
            } else {
                return new ShiftOpenResult(frame, shiftData, ShiftEvent.SHIFT_OPEN_ACCEPTED);
            }
        } else {
            if (ApplicationContext.getSettings().getGastroShiftMode() != ReceiptOptionAlt.NO) {
                return new ShiftOpenResult(frame, ShiftEvent.GASTRO_SHIFT_OPEN_ACCEPTED);
            } else {
                return new ShiftOpenResult(frame, ShiftEvent.SHIFT_OPEN_ACCEPTED);
            }
        }
    }

    /*
     * Log in supervisor user.
     */
    private ShiftResult loginSupervisor(Operator2 op) throws ReceiptEditingException {
        // In the admin edition a supervisor goes straight to the supervisor window. Elsewhere only
        // debug mode offers that choice, and otherwise the full cashier flow runs.
        if (MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            return new ShiftOpenResult(frame, ShiftEvent.SUPERVISOR_LOGIN);
        }
        if (MainAppFrame.debugMode && frame.askQuestion("", NonFoodMessages.getInstance().getString("TMainAppFrame.Czy_wyswietlic_okno_do_administrowania_siecia_kas_i_rozliczania_kasjerow")) == YesNoOption.YES) {
            //Debug mode
            return new ShiftOpenResult(frame, ShiftEvent.SUPERVISOR_LOGIN);
        }//by default cashier window is open
        return loginCashier(op);
    }

    /*
     * Log in service user.
     */
    private ShiftResult loginService(Operator2 op) {
        // Returns SERVICE_LOGIN without any question or shift data.
        return new ShiftOpenResult(frame, ShiftEvent.SERVICE_LOGIN);
    }
    
    @Override
    public boolean isRequired() {
        // A shift-open check is required only when the session's shift-open prompt is set to Ask.
        if(MainApplication.getSessionManager().getShiftOpenPrompt() == PromptMode.Ask) {
            return true;
        } else {
            return false;
        }
    }

}
