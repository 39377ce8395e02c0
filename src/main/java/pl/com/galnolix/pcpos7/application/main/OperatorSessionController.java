/*
 * Runs the life cycle of operator sessions at the till. login shows the host's login dialog, works
 * out the shift situation through the shift choice factory and the shift checker, and closes or
 * suspends any current session. It then reuses a matching suspended session or opens a shift
 * record in the database, and finally reports the login to the printer, the cashier event source
 * and the bill services. logout closes the shift in the database with the payment totals, prints
 * cash-out and the optional report, and logs the operator out of devices. The current session, the
 * suspended list and the database connection are shared by all methods. init must run first,
 * because login walks the suspended list that init creates and clearSuspendedSessions later sets
 * back to null.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ReceiptEditingException;
import unnamed.ReceiptController;
import unnamed.ReceiptRefundFactory;
import unnamed.ReceiptOptionAlt;
import unnamed.MonitoringBuilder;
import unnamed.MonitoringFactory;
import unnamed.ApplicationContext;
import unnamed.BillReader;
import unnamed.DeviceException2;
import unnamed.ProgressLogger;
import unnamed.Coupon3;
import unnamed.SaleTotals;
import unnamed.SaleItemGroup;
import unnamed.PaymentTerminal;
import unnamed.LoyaltyPointHandler;
import unnamed.DetailedException;
import unnamed.ChainedException;
import unnamed.LoginException;
import unnamed.PosOperationException;
import unnamed.ShiftChoiceFactory;
import unnamed.ShiftChoice;
import unnamed.ShiftChoiceAction;
import unnamed.ShiftException;
import unnamed.SaleDocument2;
import unnamed.Role2;
import unnamed.OperatorInfo;
import unnamed.OperatorLoginException;
import unnamed.OperatorLoginResult;
import unnamed.LogoutException;
import unnamed.LogoutReason;
import unnamed.Operator2;
import unnamed.LoginResult;
import unnamed.OperatorShiftRecord;
import unnamed.DriverList;
import unnamed.Service2;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.ReceiptHandledException;
import unnamed.ShiftReport;

/**
 * Kontroler sesji operatora.
 */
public class OperatorSessionController implements Transaction {

    /**
     * Flaga gotowości
     */
    private boolean initialized = false;

    /**
     * Fabryka wyboru zmiany
     */
    private ShiftChoiceFactory shiftService = null;

    /**
     * Aktualnie otwarta sesja kasjera
     */
    private OperatorInfoImpl currentSession = null;

    /**
     * Obsługiwane sesje zawieszone.
     */
    private ArrayList suspendedSessions = null;

    /**
     * Okno do wyświetlania sesji kasjera
     */
    private Panel2 loginHost = null;

    /**
     * Połączenie z bazą danych
     */
    DriverList connection = null;

    /**
     * Typ sesji kasjera
     */
    private final int cashierLoginMode = 1;

    /**
     * Typ sesji kierownika
     */
    private final int supervisorLoginMode = 3;

    /**
     * Tworzy kontroler sesji operatora.
     *
     * @param loginHost                kontener sesji kasjera
     * @param shiftService             fabryka wyboru zmiany
     */
    public OperatorSessionController(Panel2 loginHost,
                                     ShiftChoiceFactory shiftService) {

        // The host is the panel that shows the login dialog, tells whether the current session may
        // be closed or suspended, and receives the operator and the session-end notifications. It
        // is kept until dispose sets it to null.
        this.loginHost = loginHost;
        this.shiftService = shiftService;
    }

    /**
     * Drukuje raport dla dokumentu.
     */
    @Override
    public void printReport(SaleDocument2 doc)
        throws ReceiptHandledException {

        // The document is wrapped by wrapPrinter into a SalesReport and queued on the card printer
        // through addPayment; logout queues the shift report on the same path.
        MainApplication.getCardPrinter().addPayment(wrapPrinter(doc));
    }

    /**
     * Logowanie kasjera.
     */
    @Override
    public void login(StartupReason sr, ShiftChecker shiftChecker)
        throws PosOperationException, OperatorLoginException {

        // Keeps the session that was current before this login, so the finally block after the
        // database open can put it back if opening fails.
        OperatorInfoImpl oldSession = null;

        // A second login while a session is open is allowed only if the host can close or suspend
        // that session. The old session has to be left before a new one starts, so the login is
        // refused before the dialog is even shown.
        if (currentSession != null) {

            // aktualnej sesji nie można ani zamknąć, ani zawiesić
            if (!loginHost.canCloseSession() && !loginHost.canSuspendSession()) {
                throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Aktualnie_otwarta_sesja_operatora_nie_moze_zostac_zamknieta"));
            }
        }

        // utworzenie kontrolera logowania
        OperatorLoginController loginController = new OperatorLoginController(this);

        // weryfikacja loginu
        loginHost.showLoginDialog(loginController, sr);
        // After the dialog returns, a null operator means the credentials were not accepted. A
        // locked controller is reported as a cancelled login, and any other case as incorrect
        // login parameters.
        if (loginController.currentOperator == null) {
            // jeśli login kasjera nie przeszedł weryfikacji
            if (loginController.isLocked()) {
                throw new OperatorLoginException(OperatorLoginResult.LoginCancelled, "");
            }
            throw new OperatorLoginException(OperatorLoginResult.LoginParamsIncorrect, "");
        }

        // Only a match on both id and role makes a repeated login a no-op: no shift check, no
        // printout and no session switch. The same id with a different role, for example cashier
        // and then supervisor, goes through the whole flow and switches sessions.
        try {

            // jeśli ten sam operator z tymi samymi uprawnieniami jest już zalogowany, nic nie trzeba robić
            if (currentSession != null
                && currentSession.operator.getId().compareTo(loginController.currentOperator.getId()) == 0
                && currentSession.operator.getRole().matches(loginController.currentOperator.getRole())) {

                return;
            }

        } catch (DataException ex) {
            // A DataException from comparing the identifiers is logged at INFO level and rethrown
            // as a PosOperationException with the same text but without the cause attached.
            MainApplication.getLogger().log(Level.INFO, MessagesBundle.getInstance().getString("TAppOperatorSessionController.Niekompatybilne_identyfikatory_bazodanowe_podczas_logowania"), ex);
            throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Niekompatybilne_identyfikatory_bazodanowe_podczas_logowania"));
        }

        // ustalenie języka
        switch (loginController.currentOperator.getLanguage()) {
            // Only the PL and EN languages change the application language; any other value leaves
            // the current language unchanged.
            case PL:
                MainApplication.setLanguage("pl");
                break;
            case EN:
                MainApplication.setLanguage("en");
                break;
        }

        // sumy przekazane przy otwarciu zmiany
        SaleTotals[] session = new SaleTotals[0];

        // flagi trybu logowania
        boolean cashierServiceLogin = false;
        // The four flags are set from the shift checker's event or from the shift choice, and
        // later pick the UserRole given to the host. They are tested in the order cashier service,
        // service, supervisor, gastro cashier, so the first true flag wins.
        boolean supervisorServiceLogin = false;
        boolean serviceLogin = false;
        boolean gastroCashierServiceLogin = false;

        // wybór zmiany dla operatora
        ShiftChoice shiftChoice = null;

        // sprawdzenie, czy drukarka obsługuje dodatkowe linie rabatowe
        if (MainApplication.getSessionManager().isAdditionalDiscountLinesEnabled() && !MainApplication.getCardPrinter().isAdditionalDiscountLinesSupported()
            && (loginController.currentOperator.getRole().matches(PrivilegeController2.cashierPrivilege)
                || loginController.currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege))) {
            // This block runs only when additional discount lines are enabled, the fiscal printer
            // lacks support for them, and the operator is a cashier or supervisor. The branch
            // order picks exactly one result code, and the terminal scan is reached only when none
            // of the earlier conditions holds.
            if (MainApplication.isPcLoyaltyActive()) {
                throw new OperatorLoginException(OperatorLoginResult.FiscalPrinterNotSupportedAdditionalDiscountLinesPCL, "");
            } else if (MainApplication.getDialogFactory().isLocked()) {
                throw new OperatorLoginException(OperatorLoginResult.FiscalPrinterNotSupportedAdditionalDiscountLinesMPL, "");
            } else if (MainApplication.getDialogFactory().isReady()) {
                throw new OperatorLoginException(OperatorLoginResult.FiscalPrinterNotSupportedAdditionalDiscountLinesX, "");
            } else {
                // A single terminal implementing LoyaltyPointHandler is enough to refuse the
                // login. If no terminal does, the login goes on despite the unsupported printer.
                PaymentTerminal[] pt = MainApplication.getDialogFactory().getTerminals();
                for (PaymentTerminal ptE : pt) {
                    if (ptE instanceof LoyaltyPointHandler) {
                        throw new OperatorLoginException(OperatorLoginResult.FiscalPrinterNotSupportedAdditionalDiscountLinesLP, "");
                    }
                }
            }
        }

        // operator bez uprawnień kasjera ani kierownika zmiany
        if (!loginController.currentOperator.getRole().matches(PrivilegeController2.cashierPrivilege)
            && !loginController.currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege)) {

            // Operators with neither cashier nor supervisor privilege skip the shift choice and
            // rely only on the shift checker. Its event can mark a supervisor or service login,
            // and its totals become the opening cash-in.
            try {

                // sprawdzenie stanu zmiany kasjera
                ShiftResult result = shiftChecker.check(loginController.currentOperator);

                switch (result.getEvent()) {
                    case SUPERVISOR_LOGIN:
                        supervisorServiceLogin = true;
                        break;
                    case SERVICE_LOGIN:
                        serviceLogin = true;
                        break;
                    default:
                }

                // An empty totals array means no cash-in is recorded or printed later in the
                // login.
                session = result.getTotals();

            } catch (ReceiptEditingException ex) {

                // A read failure from the checker is logged as severe and rethrown as a
                // PosOperationException that keeps the cause.
                MainApplication.getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow"), ex);
                throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow"), ex);
            }
        } else {

            try {

                // czy trzeba sprawdzić stan zmiany operatora
                boolean refreshOperatorsInfo = true;

                // This is the operator type passed to the shift choice factory. The tests run in
                // order, so the first privilege the role matches decides the value: cashier gives
                // 0, manager 3, service 4, supervisor 2. A role matching none of them keeps the
                // default 0.
                int operatorType = 0;

                if (loginController.currentOperator.getRole().matches(PrivilegeController2.cashierPrivilege)) {
                    operatorType = 0;

                } else if (loginController.currentOperator.getRole().matches(PrivilegeController2.managerPrivilege)) {
                    operatorType = 3;

                } else if (loginController.currentOperator.getRole().matches(PrivilegeController2.servicePrivilege)) {
                    operatorType = 4;

                } else if (loginController.currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege)) {
                    operatorType = 2;
                }

                // Pobierz informacje o zmianach
                ValueList3 shiftsInfo = MainApplication.getDatabase().getCustomers().getCurrentTransaction();

                // wybór zmiany dla operatora
                shiftChoice = shiftService.createChoice(loginController.currentOperator.getId(),
                                                        operatorType, shiftsInfo);

                // AbortLogin stops the login here only for a cashier. A supervisor goes on to the
                // shift checker, where a SHIFT_OPEN_ACCEPTED or GASTRO_SHIFT_OPEN_ACCEPTED event
                // rejects the login with the choice's message.
                if (shiftChoice.getAction() == ShiftChoiceAction.AbortLogin) {

                    // dla kasjera logowanie jest przerywane
                    if (loginController.currentOperator.getRole().matches(PrivilegeController2.cashierPrivilege)) {
                        throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora") + shiftChoice.getMessage());
                    }

                } else {

                    // With multi-session enabled, a cashier or supervisor who continues an
                    // existing shift still goes through the shift checker. Other operators who
                    // continue a shift skip the checker, and in gastro shift mode they are marked
                    // as gastro cashiers.
                    if ((loginController.currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege)
                         || loginController.currentOperator.getRole().matches(PrivilegeController2.cashierPrivilege))
                        && loginHost.isMultiSessionEnabled()
                        && shiftChoice.getAction() == ShiftChoiceAction.ContinueExistingShift) {

                        refreshOperatorsInfo = true;

                    } else if (shiftChoice.getAction() == ShiftChoiceAction.ContinueExistingShift) {
                        // kontynuacja istniejącej zmiany

                        if (ApplicationContext.getSettings().getGastroShiftMode()
                            != ReceiptOptionAlt.NO) {
                            gastroCashierServiceLogin = true;
                        }

                        refreshOperatorsInfo = false;

                    } else {

                        // sprawdź czy nie ma otwartej zmiany dla kasjera
                        for (int i = 0; i < shiftsInfo.size(); i++) {

                            // Each shift entry is read by field name. One entry for this operator
                            // with status 1 or 3 is enough to skip the checker. A DataException on
                            // one entry is printed, and the loop goes on with the next entry.
                            FieldAccessor shiftInfo = (FieldAccessor) shiftsInfo.getItem(i);
                            try {

                                // identyfikator kasjera
                                Value2 guid = shiftInfo.getValue("OperatorId");

                                // status zmiany
                                int shiftStatus = shiftInfo.getInt("ShiftStatus");

                                // jeśli kasjer posiada otwartą zmianę
                                if (guid.compareTo(loginController.currentOperator.getId()) == 0
                                    && (shiftStatus == 1
                                        || shiftStatus == 3)) {

                                    refreshOperatorsInfo = false;
                                }

                            } catch (DataException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                // The checker runs only when no reason to skip it was found above. Its event sets
                // the login flags, and its totals replace the empty opening totals.
                if (refreshOperatorsInfo) {

                    // sprawdzenie stanu zmiany kasjera
                    ShiftResult result = shiftChecker.check(loginController.currentOperator);

                    // Events not listed in the switch leave every flag unchanged and only carry
                    // the totals over.
                    switch (result.getEvent()) {
                        case SHIFT_OPEN_ACCEPTED:
                            if (loginController.currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege)
                                && shiftChoice.getAction() == ShiftChoiceAction.AbortLogin) {
                                throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora") + shiftChoice.getMessage());
                            }
                            break;
                        case SHIFT_OPEN_CANCELLED:
                            // A cancelled shift opening ends the whole login before any current
                            // session is left or any new one is opened.
                            throw new OperatorLoginException(OperatorLoginResult.LoginCancelled, "");
                        case SHIFT_OPEN_SERVICE:
                            cashierServiceLogin = true;
                            break;
                        case SUPERVISOR_LOGIN:
                            supervisorServiceLogin = true;
                            break;
                        case GASTRO_SHIFT_OPEN_ACCEPTED:
                            if (loginController.currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege)
                                && shiftChoice.getAction() == ShiftChoiceAction.AbortLogin) {
                                throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora") + shiftChoice.getMessage());
                            }
                            gastroCashierServiceLogin = true;
                            break;
                    }
                    session = result.getTotals();
                }

            } catch (DetailedException ex) {
                // Both failure types are logged as severe and rethrown as a PosOperationException
                // that keeps the cause; no session state has changed at this point.
                MainApplication.getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow"), ex);
                throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow"), ex);
            } catch (ReceiptEditingException ex) {
                MainApplication.getLogger().log(Level.SEVERE, MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow"), ex);
                throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_odczytu_danych_o_zmianach_kasjerow"), ex);
            }
        }

        // czy poprzednia sesja została zamknięta (a nie zawieszona)
        boolean previousSessionClosed = false;

        // poprzedni operator sesji
        Operator2 oldOperator = null;

        // From here on the previous session is really left: it is closed or suspended through
        // leaveCurrentSession, and the host is told which of the two happened. The operator can
        // still be read afterwards, because leaveCurrentSession does not clear currentSession.
        if (currentSession != null) {

            // zapamiętanie poprzedniej sesji
            oldSession = currentSession;

            // zamknięcie lub zawieszenie poprzedniej sesji
            previousSessionClosed = leaveCurrentSession();

            oldOperator = currentSession.getOperator();

            loginHost.onSessionEnded(previousSessionClosed);
            currentSession = null;
        }

        // wyszukanie zawieszonej sesji operatora
        for (int i = 0; i < suspendedSessions.size(); i++) {
            // A suspended session is reused only when both its id and its role match the new
            // operator. It is taken off the list, and the loop stops at the first match. A
            // DataException during the comparison skips that entry without any message.
            try {

                // porównanie identyfikatora i uprawnień operatora
                if (((OperatorInfoImpl) suspendedSessions.get(i)).operator.getId().compareTo(loginController.currentOperator.getId()) == 0
                    && ((OperatorInfoImpl) suspendedSessions.get(i)).operator.getRole().matches(loginController.currentOperator.getRole())) {

                    // pobranie sesji
                    currentSession = (OperatorInfoImpl) suspendedSessions.get(i);

                    // usunięcie sesji z listy
                    suspendedSessions.remove(i);

                    break;
                }

            } catch (DataException ex) {
            }
        }
        // Receives the shift record from the database. It later becomes the state of a new session
        // or is set on a restored suspended session.
        OperatorShiftRecord mp = null;

        // czy sesja została otwarta w bazie danych
        boolean sessionOpened = false;

        try {

            // The last argument of buildEntry is true only when this is neither a cashier service
            // login nor the continuation of an existing shift. For example, a plain new cashier
            // shift passes true, and a continued shift passes false.
            boolean willBeOpenShift = false;

            if (shiftChoice != null
                && shiftChoice.getAction() == ShiftChoiceAction.ContinueExistingShift) {

                willBeOpenShift = true;
            }

            // otwarcie nowej/kontynuacja istniejącej sesji kasjera
            mp = MainApplication.getDatabase().getCustomers().buildEntry(loginController.currentOperator.getId(), shiftService, buildCurrencyInfo(session), (
                                                                                    !cashierServiceLogin
                                                                                    && !willBeOpenShift));

            // The flag is set right after buildEntry succeeds. A failure in the event-source calls
            // below therefore still counts as opened and does not trigger the restore in the
            // finally block.
            sessionOpened = true;

            if (shiftChoice != null) {

                // With a shift choice, CreateNewShift records either only the cashier, for a
                // service login, or a new shift opening; ContinueExistingShift records a resume;
                // other actions record nothing. Without a choice, which is the case for operators
                // outside the cashier and supervisor roles, a new shift opening is always
                // recorded.
                switch (shiftChoice.getAction()) {

                    case CreateNewShift:

                        if (cashierServiceLogin) {
                            MainApplication.getCashierEventSource().setCashier(loginController.currentOperator.getCode());
                        } else {
                            // otwarcie nowej zmiany
                            MainApplication.getCashierEventSource().openShift(loginController.currentOperator.getCode());
                        }

                        break;

                    case ContinueExistingShift:
                        // kontynuacja aktualnej zmiany
                        MainApplication.getCashierEventSource().resumeWork(loginController.currentOperator.getCode());
                        break;
                }
            } else {
                // zawsze otwierana nowa zmiana
                MainApplication.getCashierEventSource().openShift(loginController.currentOperator.getCode());
            }
            // The opening cash-in is recorded only when the shift checker supplied totals.
            if(session.length != 0)
                MainApplication.getCashierEventSource().cashIn(loginController.currentOperator.getCode(),session);

        } catch (ShiftException ex) {
            // Every failure is wrapped in a PosOperationException. A LoginException keeps its own
            // message, and the other failures get the generic message. The finally block below
            // runs before the exception leaves the method.
            ex.printStackTrace();
            throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora_1"), ex);
        } catch (LoginException ex) {
            ex.printStackTrace();
            throw new PosOperationException(ex.getMessage(), ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Nie_mozna_otworzyc_sesji_dla_operatora_1"), ex);
        } finally {
            if (!sessionOpened) {
                // On a failed open a just-restored suspended session goes back to the list, and the
                // previous session is put back and marked as not closed, so its device logout below
                // is skipped.
                if (currentSession != null) {
                    // przywrócenie sesji na listę zawieszonych sesji
                    suspendedSessions.add(currentSession);
                    currentSession = null;
                }
                if (oldSession != null) {
                    // przywrócenie poprzedniej sesji
                    currentSession = oldSession;
                    previousSessionClosed = false;
                }
            }
        }
        // Resources of a closed previous session are released only after the new one is open: the
        // host's service config is notified and the old operator is logged out from devices. Any
        // exception here is printed and does not stop the login.
        try {

            if (previousSessionClosed) {

                // zwolnienie zasobów zamkniętej poprzedniej sesji
                if (loginHost.getServiceConfig() != null) {
                    loginHost.getServiceConfig().onChanged(true);
                }

                if (oldOperator != null) {
                    logoutFromDevices(oldOperator);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null session here means no suspended session was restored, so a new session object is
        // built around the new shift record. Otherwise the restored session gets the new record
        // and its saved service configuration.
        if (currentSession == null) {
            // tworzenie nowej sesji
            currentSession = new OperatorInfoImpl(this, loginController.currentOperator, mp);

            // The host gets a copy of the operator together with the role chosen by the first true
            // flag. With no flag set, the full cashier role is used.
            if (cashierServiceLogin) {

                // sesja serwisowa kasjera
                loginHost.setOperator(currentSession.operator.copy(true), UserRole.CASHIER_SERVICE);

            } else if (serviceLogin) {

                // tylko sesja serwisowa
                loginHost.setOperator(currentSession.operator.copy(true), UserRole.SERVICE);

            } else if (supervisorServiceLogin) {

                // sesja kierownika
                loginHost.setOperator(currentSession.operator.copy(true), UserRole.SUPERVISOR);

            } else if (gastroCashierServiceLogin) {

                // sesja kasjera gastronomii
                loginHost.setOperator(currentSession.operator.copy(true), UserRole.GASTRO_CASHIER);

            } else {

                // sesja kasjera
                loginHost.setOperator(currentSession.operator.copy(true), UserRole.CASHIER_FULL);
            }

            if (currentSession == null) {
                return;
            }

            // Only cashiers and supervisors get a login printout, an opening cash-in printout, and
            // login calls to the cashier events and the bill services. A print error shows a
            // warning, and the login continues.
            if (loginController.currentOperator.getRole().matches(PrivilegeController2.cashierPrivilege)
                || loginController.currentOperator.getRole().matches(PrivilegeController2.supervisorPrivilege)) {

                // wydrukowanie potwierdzenia zalogowania
                try {

                    // potwierdzenie logowania
                    MainApplication.getCardPrinter().printLogin(new OperatorInfo(loginController.currentOperator));

                    // wpłata na otwarcie zmiany
                    if (session.length != 0) {

                        MainApplication.getCardPrinter().printCashIn(new OperatorInfo(loginController.currentOperator),
                                                           "",
                                                           MessagesBundle.getInstance().getString("TAppOperatorSessionController.Wplata_na_otwarcie_zmiany"),
                                                           ReceiptRefundFactory.wrapArray(session));
                    }

                } catch (ReceiptHandledException e) {
                    // wyświetlenie komunikatu
                    MainApplication.showWarning(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_podczas_wydruku_informacji_o_zalogowaniu_kasjera"), e.getMessage());
                }
                // przekazanie informacji o kasjerze
                String pos_operatorId = loginController.currentOperator.getCode();
                // If reading the cashier number fails, the value stays 0 and the error is ignored.
                int i_seller_code = 0;

                try {
                    i_seller_code = loginController.currentOperator.getCashierNumber();
                } catch (Exception e) {
                }
                String s_seller_fname = loginController.currentOperator.getFirstName();
                String s_seller_Lname = loginController.currentOperator.getLastName();
                // The terminal number sent to the services is the database's count value.
                int terminal_no = MainApplication.getDatabase().getCount();
                try {
                    // A device error from the cashier events only shows a warning; the bill
                    // services are still tried.
                    MainApplication.getCashierEvents().loginOperator(pos_operatorId, i_seller_code, s_seller_fname, s_seller_Lname, terminal_no);
                } catch (DeviceException2 e) {
                    MainApplication.showWarning(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_podczas_logowania_do_serwera_prepaid"), e.getMessage());
                }
                // zalogowanie kasjera w pozostałych usługach
                for (Service2 prndrv : MainApplication.getBillServices().getServices()) {
                    // Each bill service is looked up by its name and cast to BillReader. Any
                    // exception, including a failed cast, shows a warning naming that service, and
                    // the loop goes on with the next service.
                    try {
                        ((BillReader) MainApplication.getBillServices().getService(prndrv.getName())).loginOperator(pos_operatorId, i_seller_code, s_seller_fname, s_seller_Lname, terminal_no);
                    } catch (Exception e2) {
                        MainApplication.showWarning(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_podczas_logowania_do_serwera_prepaid") + " " + prndrv.getName(), e2.getMessage());
                    }
                }
            }
        } else {

            // przywrócenie zawieszonej sesji kasjera
            currentSession.setState(mp);

            // A restored session is shown again with the operator and the service configuration
            // saved when it was suspended.
            loginHost.restoreSession(currentSession.operator, currentSession.getServiceConfig());
        }

        // uruchomienie sesji kasjera
        currentSession.refreshUpdateTime();

        // The shift start screen opens only when the login controller reports a logged-in state
        // and the checker requires that screen.
        if (loginController.isLoggedIn() && shiftChecker.isRequired()) {
            // otwarcie ekranu rozpoczęcia zmiany
            MainApplication.getUiController().showShiftStart();
        }
        // Pobierz session id
        String sid = MainApplication.getCoreService().getSession().getSessionId().asString();

        // Przekazanie identyfikatora sesji
        MainApplication.getDatabase().getShiftOverview().setOpenShiftsSession(sid);
        // The same core session id is set for both the open and the closed shift queries before
        // either list is fetched. Each list is then passed to the host in turn.
        MainApplication.getDatabase().getShiftOverview().setClosedShiftsSession(sid);
        // Pobranie listy otwartych zmian
        List oShifts = MainApplication.getDatabase().getShiftOverview().getOpenShifts();
        loginHost.showShifts(oShifts);

        // Pobranie listy zakończonych zmian
        List cShifts = MainApplication.getDatabase().getShiftOverview().getClosedShifts();
        loginHost.showShifts(cShifts);

        // Ustawienie operatora w monitoringu
        MonitoringBuilder logger = MainApplication.getAuditLog();
        // A failure to set the monitoring operator makes the login fail with a
        // PosOperationException, even though the session is already open at this point. The
        // monitoring resolver is installed only when this call succeeds.
        try {
            logger.setOperator(MainApplication.getCoreService().getSession().getOperator().getId());
        } catch (Throwable ex) {
            throw new PosOperationException("Monitoring: Błąd ustawiania operatora", ex);
        }

        // instalacja monitorowania
        MonitoringFactory.installResolver(MainApplication.createMonitoringRecorders(), MainApplication.createMonitoringStorage(), MainApplication.createMonitoringFilters());
    }

    /**
     * Wylogowanie kasjera
     */
    @Override
    public void logout(Shift shift, boolean forceLogout)
        throws LogoutException {

        // The logout checks run in a fixed order, each with its own LogoutReason: closable
        // session, active shift, privileges, then confirmation. The drawer is opened only after
        // confirmation, so a cancelled confirmation never opens it.
        PaymentSection paymentSection;

        if (currentSession != null) {

            // aktualnej sesji nie można zamknąć
            if (!loginHost.canCloseSession()) {
                throw new LogoutException(LogoutReason.LogoutSessionCannotBeClosed);
            }
        }

        // sprawdzenie czy zmiana jest otwarta
        try {
            // getSession throws when no session exists; that case is rethrown as a generic logout
            // error rather than as a LogoutReason.
            if (!getSession().isActive()) {
                throw new LogoutException(LogoutReason.LogoutShiftNotOpened);
            }
        } catch (PosOperationException e) {
            // brak zalogowanego kasjera
            throw new LogoutException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_podczas_wylogowywania_kasjera"), e);
        }

        // sprawdzenie uprawnień
        if (!shift.hasPrivileges()) {
            throw new LogoutException(LogoutReason.LogoutInsufficientPrivileges);
        }

        // sprawdzenie czy operacja przerwana
        if (!shift.confirm()) {
            throw new LogoutException(LogoutReason.LogoutCancelled);
        }

        // otwarcie szuflady
        if (shift.isDrawerOpening()) {
            // The drawer is opened on the printer, and the event is recorded under the current
            // operator's code.
            MainApplication.getCardPrinter().openDrawer();
            MainApplication.getCashierEventSource().openDrawer(currentSession.getOperator().getCode());
        }

        // czy pokazać okno podglądu zmiany
        boolean isShiftVisible = shift.isReportViewRequested();

        // pobranie sekcji płatności
        paymentSection = shift.getPaymentSection();

        // po otwarciu szuflady zamykania zmiany nie można anulować
        while (paymentSection.isVisible()) {
            // While the payment section stays visible, the operator is told the closing cannot be
            // cancelled and the section is fetched again. With forceLogout, the loop ends at once
            // with a cancelled logout.
            if (forceLogout) {
                throw new LogoutException(LogoutReason.LogoutCancelled);
            }
            shift.showMessage(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Po_otwarciu_szuflady_nie_mozna_anulowac_zamykania_zmiany"));
            paymentSection = shift.getPaymentSection();
        }
        try {

            // An enabled payment section supplies the closing totals. Otherwise an empty array is
            // passed, which buildCurrencyInfo turns into a zero default-currency structure.
            boolean hasPayments = paymentSection.isEnabled();

            // informacje o walutach dla zamykanej zmiany
            FieldAccessor session = null;

            if (hasPayments) {
                session = buildCurrencyInfo(paymentSection.getTotals());
            } else {
                session = buildCurrencyInfo(new SaleTotals[0]);
            }

            // The second argument of buildDocument is true only when multi-session is disabled. A
            // ChainedException from closing the shift is logged and shown, and the logout still
            // goes on to remove the session.
            try {

                // zamknięcie zmiany
                SaleDocument2 shiftReport = MainApplication.getDatabase().getCustomers().buildDocument(
                    currentSession.getSessionId(),
                    !loginHost.isMultiSessionEnabled(),
                    session,
                    paymentSection,
                    shift.isFinal());

                // wydrukowanie potwierdzenia wylogowania
                try {

                    // wypłata na zamknięcie zmiany
                    if (hasPayments) {

                        // Cash-out is printed and recorded only when there are payments, and both
                        // use the same section totals.
                        MainApplication.getCardPrinter().printCashOut(new OperatorInfo(currentSession.getOperator()),
                                                           "",
                                                           MessagesBundle.getInstance().getString("TAppOperatorSessionController.Wyplata_na_zamkniecie_zmiany"),
                                                           ReceiptRefundFactory.wrapArray(paymentSection.getTotals()));
                        MainApplication.getCashierEventSource().cashOut(currentSession.getOperator().getCode(), paymentSection.getTotals());
                    }

                    // jeśli operator chce wydrukować raport zmiany
                    if (shift.isReportPrintRequested()) {

                        // For a printed report, the stored document is reloaded by the id taken
                        // from the closing document. It is given the closing document's comment
                        // and due date and then queued the same way printReport does.
                        Value2 docId = shiftReport.getUpdated();

                        // pobranie dokumentu
                        SaleDocument2 doc = MainApplication.getDatabase().getCustomers().findDocument(docId, null);

                        // wydruk
                        ReceiptController li = MainApplication.getCardPrinter();

                        doc.setComment(shiftReport.getComment());
                        doc.setDueDate(shiftReport.getDueDate());

                        li.addPayment(wrapPrinter(doc));
                    } else {
                        shift.onReportNotPrinted();
                    }

                    // Any exception while printing or showing the report appears as a fiscal
                    // printer message and does not stop the logout.
                    if (isShiftVisible) {
                        // wyświetlenie raportu zmiany
                        MainApplication.getUiController().showShiftReport(false, true);
                    }

                } catch (Exception ex) {
                    // nie powiódł się wydruk na drukarce fiskalnej
                    shift.showMessage(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_wydruku_na_drukarce_fiskalnej") + ex.getMessage());
                }

            } catch (ChainedException ex) {
                MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas zamykania zmiany", ex);
                shift.showMessage(ex.getMessage());
            }

            // The operator is read before currentSession is cleared, so the device logout can
            // still run after the session is gone.
            Operator2 currentOperator = currentSession.getOperator();

            // usunięcie aktualnej sesji
            MainApplication.getCashierEventSource().closeShift(currentSession.getOperator().getCode());
            currentSession = null;

            // The operator state is reset before the host is told that the session was closed.
            MainApplication.resetOperatorState();

            loginHost.onSessionEnded(true);

            if (currentOperator != null) {
                logoutFromDevices(currentOperator);
            }

        } catch (Exception e) {
            // Any exception in the closing steps becomes a LogoutException with the generic
            // message. If it is thrown before currentSession is cleared, the session stays
            // current.
            throw new LogoutException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Blad_podczas_wylogowywania_kasjera"), e);
        }
    }

    /**
     * Turns a sale document into the ShiftReport that the printer's addPayment takes; printReport
     * and logout both use it.
     */
    private ShiftReport wrapPrinter(final SaleDocument2 doc) {

        return new SalesReport(doc);
    }

    /**
     * Kończy aktualną sesję operatora.
     */
    @Override
    public void endSession()
        throws PosOperationException {

        Operator2 operator = null;
        boolean state = false;

        if (currentSession != null) {

            // The session is closed or suspended according to what the host allows, and the result
            // tells the host which of the two happened.
            state = leaveCurrentSession();

            operator = currentSession.getOperator();
        }
        // The session is cleared and the operator state reset even when no session was open.
        currentSession = null;
        MainApplication.resetOperatorState();

        loginHost.onSessionEnded(state);

        // Unlike login, which logs the old operator out of devices only when that session was
        // closed, this logs the operator out whenever a session existed, even if it was only
        // suspended.
        if (operator != null) {
            logoutFromDevices(operator);
        }
    }

    /**
     * Zamyka albo zawiesza aktualną sesję operatora.
     *
     * @return true, jeśli sesja została zamknięta
     */
    private boolean leaveCurrentSession()
        throws PosOperationException {

        // Closing takes priority over suspending. A closable session is closed in the database and
        // true is returned. A session that can only be suspended is written with an empty currency
        // structure and kept on the suspended list with its close time and the host's current
        // service config. Otherwise the method throws. Database errors in either branch are only
        // printed, so the state change still happens. currentSession must be non-null on entry,
        // and it is not cleared here.
        boolean sessionState = false;

        Operator2 operator = currentSession.getOperator();

        if (loginHost.canCloseSession()) {

            try {
                // zamknięcie sesji operatora
                MainApplication.getDatabase().getCustomers().buildDocument(currentSession.getSessionId(),
                                                    false,
                                                    null,
                                                    null,
                                                    true);

            } catch (ShiftException ex) {
                ex.printStackTrace();
            } catch (ChainedException ex) {
                ex.printStackTrace();
            }

            sessionState = true;

        } else if (loginHost.canSuspendSession()) {

            try {

                FieldAccessor log = buildEmptyCurrencyInfo();

                // zawieszenie sesji
                MainApplication.getDatabase().getCustomers().buildDocument(currentSession.getSessionId(),
                                                    false,
                                                    log,
                                                    null,
                                                    true);
            } catch (ShiftException ex) {
                ex.printStackTrace();
            } catch (ChainedException ex) {
                ex.printStackTrace();
            }

            // zawieszenie bieżącej sesji kasjera
            currentSession.refreshCloseTime();

            currentSession.setServiceConfig(loginHost.getServiceConfig());

            // dodanie sesji do listy zawieszonych sesji
            suspendedSessions.add(currentSession);

        } else {
            // aktualnie otwarta sesja kasjera nie może zostać zamknięta
            throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Aktualnie_otwarta_sesja_operatora_nie_moze_zostac_zamknieta"));
        }
        // suspendWork is recorded for both closed and suspended sessions; it is not reached when
        // the method throws.
        MainApplication.getCashierEventSource().suspendWork(operator.getCode());
        return sessionState;
    }

    /**
     * Wylogowanie kasjera lub kierownika z urządzeń i usług.
     */
    private void logoutFromDevices(Operator2 operator) {
        // Only cashier and supervisor roles are logged out: a logout printout, the cashier events
        // logout, and each bill service. Bill service errors are ignored without a message, unlike
        // at login, where they show a warning.
        if (operator.getRole().matches(PrivilegeController2.cashierPrivilege)
            || operator.getRole().matches(PrivilegeController2.supervisorPrivilege)) {

            MainApplication.getCardPrinter().printLogout(new OperatorInfo(operator));

            MainApplication.getCashierEvents().logoutOperator();

            for (Service2 prndrv : MainApplication.getBillServices().getServices()) {
                try {
                    ((BillReader) MainApplication.getBillServices().getService(prndrv.getName())).logoutOperator();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Czyści wszystkie zawieszone sesje kasjera
     */
    public void clearSuspendedSessions()
        throws PosOperationException {

        Operator2 oldOperator = null;

        // Leaving the current session first means that a session which gets suspended is added to
        // the list and is then notified together with the other suspended sessions.
        if (currentSession != null) {
            leaveCurrentSession();

            oldOperator = currentSession.getOperator();
        }
        // usunięcie aktualnej sesji
        currentSession = null;

        // usunięcie zawieszonych sesji
        if (suspendedSessions != null) {
            for (int i = 0; i < suspendedSessions.size(); i++) {
                // Each suspended session's saved service config, when present, is told it changed
                // before the list is emptied.
                if (((OperatorInfoImpl) suspendedSessions.get(i)).getServiceConfig() != null) {
                    ((OperatorInfoImpl) suspendedSessions.get(i)).getServiceConfig().onChanged(true);
                }
            }
            suspendedSessions.clear();
        }

        if (oldOperator != null) {
            logoutFromDevices(oldOperator);
        }

        // Setting the list to null means init must run again before the next login, since login
        // walks this list.
        suspendedSessions = null;
    }

    /**
     * Guarded by the instance lock; init sets the flag to false before its setup and to true after
     * it.
     */
    private synchronized void setReady(boolean state) {
        this.initialized = state;
    }

    /**
     * Inicjacja modułu kasjera. Tworzy połączenie z bazą danych i listę
     * zawieszonych sesji.
     */
    @Override
    public void init() {
        // moduł kasjera niegotowy
        setReady(false);
        // Ready is set once a connection exists, whether opened here or by an earlier call.
        if (connection == null) {
            try {

                // A ShiftException from flush is only printed, and the connection is still
                // obtained afterwards.
                MainApplication.getDatabase().getCustomers().flush();

            } catch (ShiftException ex) {
                ex.printStackTrace();
            }
            // otworzenie nowego połączenia
            connection = MainApplication.getDatabase().getCustomers().getDriverList();
        }
        // An existing suspended list is kept across repeated init calls. A new one is created only
        // when none exists, as on the first call or after clearSuspendedSessions.
        if (suspendedSessions == null) {
            // utworzenie listy sesji zawieszonych
            suspendedSessions = new ArrayList();
        }
        // moduł kasjera gotowy
        setReady(true);
        // The null argument is cast to ProgressLogger, which fixes the parameter type of the
        // setListener call.
        MainApplication.getDatabase().getCustomers().setListener((ProgressLogger) null);
    }

    /**
     * Zamknięcie wszystkich sesji i zwolnienie zasobów.
     */
    @Override
    public void dispose() {
        // Errors while clearing the sessions are swallowed so the connection is still closed. The
        // connection must be non-null here, which requires that init ran earlier.
        try {
            // zamknięcie wszystkich sesji kasjera
            clearSuspendedSessions();
        } catch (Exception e) {
        }
        // zamknięcie połączenia
        connection.close();
        connection = null;

        loginHost = null;
    }

    /**
     * Zwraca aktualnie zalogowanego kasjera.
     */
    @Override
    public Cashier getSession()
        throws PosOperationException {

        // The current session is returned directly as the Cashier. Callers such as logout rely on
        // the exception to detect that no operator is logged in.
        if (currentSession == null) {
            throw new PosOperationException(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Brak_zalogowanego_operatora"));
        }
        return currentSession;
    }

    /**
     * Tworzenie struktury z informacją o walutach w formie wymaganej przez
     * serwer
     */
    private FieldAccessor buildCurrencyInfo(SaleTotals[] currency) throws Exception {

        // A non-empty array fills the default currency fields only if one entry is marked default;
        // without such an entry an error is thrown.
        if (currency.length > 0) {

            // tworzenie struktury z informacjami o walucie
            FieldStruct result = new FieldStruct();

            // lista informacji o walutach
            StructValue list = new StructValue(DataType4.STRUCT);

            // ustawienie domyślnej waluty
            boolean defaultFound = false;
            // The default entry's id and its total in that currency become the top-level
            // CurrencyId and CurrencyValue. Given two entries where only the second is default,
            // the fields come from the second entry, and the first entry appears only in the
            // CurrencyInfo list below.
            for (int i = 0; i < currency.length; i++) {
                if (currency[i].getCurrency().isDefault()) {
                    defaultFound = true;

                    result.put("CurrencyId", currency[i].getCurrency().getId());
                    result.put("CurrencyValue", currency[i].getTotalInCurrency().asBigDecimal());
                }
            }
            if (!defaultFound) {
                // brak waluty domyślnej
                throw new Exception(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Brak_waluty_domyslnej"));
            }

            // Every entry, default or not, becomes one CurrencyInfo element with its name, rate,
            // code, totals, change and PaymentForms list. For example, two currencies with three
            // and one payments give two elements whose PaymentForms lists hold three and one
            // structs.
            for (int i = 0; i < currency.length; i++) {

                // informacja o walucie
                FieldStruct currencyInfo = new FieldStruct();

                currencyInfo.put("Currency", currency[i].getCurrency().getName());
                currencyInfo.put("CurrencyRate", currency[i].getRate().asBigDecimal());
                currencyInfo.put("CurrencyCode", currency[i].getCurrency().getCode());
                currencyInfo.put("Total", currency[i].getTotal().asBigDecimal());
                currencyInfo.put("TotalInCurrency", currency[i].getTotalInCurrency().asBigDecimal());
                currencyInfo.put("Change", currency[i].getChange().asBigDecimal());
                currencyInfo.put("ChangeInCurrency", currency[i].getChangeInCurrency().asBigDecimal());

                // utworzenie listy form płatności
                StructValue paymentFormList = new StructValue(DataType4.STRUCT);

                SaleItemGroup[] payments = currency[i].getPayments();

                for (int j = 0; j < payments.length; j++) {

                    FieldStruct payment = new FieldStruct();

                    payment.put("Value", payments[j].getValue().asBigDecimal());
                    payment.put("ValueInCurrency", payments[j].getValueInCurrency().asBigDecimal());
                    payment.put("Description", payments[j].getDescription());
                    payment.put("PaymentForm", payments[j].getPaymentForm().getCurrency());

                    // jeśli lista nominałów niepusta
                    if (payments[j].getNominals() != null && payments[j].getNominals().length > 0) {

                        // tworzenie listy nominałów
                        StructValue nominalList = new StructValue(DataType4.STRING);

                        // Nominals are listed only when the array is non-null and non-empty. Null
                        // entries are skipped, and each remaining nominal is stored as its
                        // toString text.
                        Coupon3[] nominals = payments[j].getNominals();

                        for (Coupon3 nominal : nominals) {
                            if (nominal != null) {
                                nominalList.add(nominal.toString());
                            }
                        }
                        payment.put("CurrencyNominal", nominalList);
                    }
                    // A DataException while adding a payment or currency struct is printed, and
                    // that element is left out while the rest are still built.
                    try {
                        paymentFormList.add(payment);
                    } catch (DataException ex) {
                        ex.printStackTrace();
                    }
                }
                currencyInfo.put("PaymentForms", paymentFormList);
                try {
                    list.add(currencyInfo);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            result.put("CurrencyInfo", list);

            return result;

        } else if (currency.length == 0) {

            // tworzenie struktury z informacjami o walucie
            FieldStruct result = new FieldStruct();

            // ustawienie domyślnej waluty
            result.put("CurrencyId", DataUtils.newIdentifier());
            // With no totals, the structure holds a freshly generated currency id, a zero value
            // and an empty CurrencyInfo list. Login sends this when the checker supplied no
            // totals, and logout sends it when the payment section is disabled.
            result.put("CurrencyValue", TNumbersFactory.ZERO.asBigDecimal());
            // pusta lista walut
            result.put("CurrencyInfo", new StructValue(DataType4.STRUCT));

            return result;

        } else {

            // brak waluty domyślnej
            throw new Exception(MessagesBundle.getInstance().getString("TAppOperatorSessionController.Brak_waluty_domyslnej"));
        }
    }

    /**
     * Zwraca strukturę walut dla zawieszanej sesji
     */
    private FieldAccessor buildEmptyCurrencyInfo() throws ChainedException, ShiftException {

        // Matches the empty-totals case of buildCurrencyInfo but has no CurrencyInfo field;
        // leaveCurrentSession sends it when suspending a session.
        FieldStruct result = new FieldStruct();

        // ustawienie domyślnej waluty
        result.put("CurrencyId", DataUtils.newIdentifier());
        result.put("CurrencyValue", TNumbersFactory.ZERO.asBigDecimal());

        return result;
    }

    /**
     * Checks the credentials with a fresh login controller, without a dialog and without touching
     * any session. It returns the controller's current access on an OK result and null for any
     * other result. The password must be non-null because toCharArray is called on it.
     */
    @Override
    public Role2 findRole(String operatorName,
                              String password) {

        // utworzenie kontrolera logowania
        OperatorLoginController loginController = new OperatorLoginController(this);

        if (loginController.login(operatorName, password.toCharArray()) == LoginResult.OK) {
            return loginController.getCurrentAccess();
        }
        return null;
    }
}
