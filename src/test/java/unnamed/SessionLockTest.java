package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.OperatorSessionController;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;
import pl.com.galnolix.pcpos7.application.main.Transaction;

/**
 * The window's session keys, KASJER logged in with a new shift (the window made without its
 * constructor: no display): on the PC-POS Premium database the lock (requestLock, the session
 * controller's logout of LockSessionTask) leaves the shift open and the next login continues it (on
 * PC Market too, through its break); the desktop's RCP start key (UnlockHandler, setLocked(false))
 * opens the RCP login, whose login writes the start of work (SessionEvent Type 22 of the operator).
 */
class SessionLockTest {

    @TempDir
    File dir;

    @Test
    void lockKeepsTheShiftForTheNextLogin() throws Exception {
        try (PremiumTestDatabase db = database(); LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
            lockAndLogin(login, 0);
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("1 0", Pcm72TestDatabase.rows(st, "select ShiftId, ShiftStatus from OperatorShift"));
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * On PC Market the lock is a break: the shift document is closed with Opcja3 2 and the next
     * login opens its copy again (TypDok 70), whose drawer still holds the opening cash of 150.
     */
    @Test
    void lockOnPcMarketIsABreakTheNextLoginContinues() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
            OperatorShiftRecord shift = lockAndLogin(login, 150);
            // Stan kasy of KASJER, logged in at the register
            Cashier kasjer = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                    (p, m, a) -> "getLogin".equals(m.getName()) ? "KASJER" : null);
            Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                    (p, m, a) -> "getSession".equals(m.getName()) ? kasjer : null));
            assertEquals("150.00", login.pos.getCustomers().findDocument(shift.getShiftId(), null).getPart(0).getItem(0).getDeposit().toStringFormatted("0.00"));
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("70", Pcm72TestDatabase.rows(st, "select TypDok from Dok where DokId = " + UdrIdFactoryProvider.create().getIntValue(shift.getShiftId())));
            }
        }
    }

    /**
     * KASJER's login with the opening cash, the lock (requestLock: the session controller's logout
     * of LockSessionTask) and the unlock, KASJER's next login: the shift it continues.
     */
    private static OperatorShiftRecord lockAndLogin(LoggedInPos login, int cash) throws Exception {
        UdrIdFactory ids = UdrIdFactoryProvider.create();
        ShiftStatusChecker shifts = new ShiftStatusChecker(false, true, true, true);
        OperatorShiftRecord shift = login.pos.getCustomers().buildEntry(ids.intId(1), shifts, cash(cash), true);
        // the session controller with KASJER's session, as its login leaves it
        OperatorSessionController sessions = new OperatorSessionController((Panel2) Proxy.newProxyInstance(Panel2.class.getClassLoader(),
                new Class[] {Panel2.class}, (p, m, a) -> m.getReturnType() == boolean.class ? "canCloseSession".equals(m.getName()) : null), null);
        Constructor<?> info = Class.forName("pl.com.galnolix.pcpos7.application.main.OperatorInfoImpl").getDeclaredConstructor(
                OperatorSessionController.class, Operator2.class, OperatorShiftRecord.class);
        info.setAccessible(true);
        Field current = OperatorSessionController.class.getDeclaredField("currentSession");
        current.setAccessible(true);
        current.set(sessions, info.newInstance(sessions, login.pos.getCustomers().find(ids.intId(1)), shift));
        Field handler = pl.com.galnolix.pcpos7.application.main.MainApplication.class.getDeclaredField("transactionHandler");
        handler.setAccessible(true);
        Object loggedIn = handler.get(null);
        handler.set(null, sessions);
        // the devices the logout tells of it: none here
        String[] devices = {"cashierEvents2", "cardPrinter", "cashierState", "billServices"};
        Class<?>[] types = {CashierEventSource.class, ReceiptController.class, TerminalDevice.class, ServiceRegistry.class};
        for (int i = 0; i < devices.length; i++) {
            Pcm72TestDatabase.setStatic(devices[i], none(types[i]));
        }
        try {
            window(MainAppFrame.class).requestLock();
            return login.pos.getCustomers().buildEntry(ids.intId(1), shifts, cash(0), true);
        } finally {
            handler.set(null, loggedIn);
            for (String device : devices) {
                Pcm72TestDatabase.setStatic(device, null);
            }
        }
    }

    @Test
    void rcpStartKeyOfTheDesktopWritesTheEvent() throws Exception {
        try (PremiumTestDatabase db = database(); LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
            Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class, String.class,
                    ProgramEdition.class, boolean.class, CalendarDate.class);
            context.setAccessible(true);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, "KASA1", ""), "", null, false, null));
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "mainWindow", window(RcpLoginWindow.class));
            new UnlockHandler(null).handleAction(null);
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("1 22 1", Pcm72TestDatabase.rows(st, "select PosId, EventType, EventParam from SessionEvent"));
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "mainWindow", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The RCP login dialog shown: KASJER logs in with its password, as its Akceptuj (LoginPanel.submitLogin) does. */
    static class RcpLoginWindow extends MainAppFrame {
        RcpLoginWindow() {
            super(null, null, null, null, null, false);
        }

        @Override
        public void showTabDialog(WindowHandle handle, boolean showAll) {
            try {
                Field service = LoginPanel.class.getDeclaredField("loginService");
                service.setAccessible(true);
                LoginProvider rcp = (LoginProvider) service.get(handle);
                assertEquals(LoginResult.OK, rcp.login("KASJER", "1234".toCharArray()));
                rcp.startSession();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T extends MainAppFrame> T window(Class<T> type) throws Exception {
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object u = unsafe.get(null);
        return type.cast(u.getClass().getMethod("allocateInstance", Class.class).invoke(u, type));
    }

    /** A device that does nothing: each call answers null, false, 0 or an empty array. */
    private static Object none(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> m.getReturnType().isArray()
                ? java.lang.reflect.Array.newInstance(m.getReturnType().getComponentType(), 0)
                : m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : null);
    }

    private static FieldStruct cash(int value) throws Exception {
        FieldStruct record = new FieldStruct();
        record.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
        record.setBigDecimal("CurrencyValue", new BigDecimal(value));
        return record;
    }

    /** The Premium database with README's register, KASJER, PLN and cash. */
    private PremiumTestDatabase database() throws Exception {
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                    + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                    + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                    + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                    + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                    + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                    + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1)").split(";")) {
                st.execute(row);
            }
        }
        Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
        return db;
    }
}
