package pl.com.galnolix.pcpos7.application.main;

import java.lang.reflect.Proxy;

import unnamed.ConfigStore5;
import unnamed.LoggerFactory;
import unnamed.NoOpCallback3;
import unnamed.Operator2;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.SaleScreen;
import unnamed.UdrIdFactoryProvider;

/**
 * The POS program as its start and the login of KASJER (UzId 1) leave it: its database and
 * settings, the session's operator, and the currencies and payment forms it reads in the
 * background. Closing puts the program's static state back and shuts the database down.
 */
public final class LoggedInPos implements AutoCloseable {
    public final PcPos7Database pos;

    public LoggedInPos(ConfigStore5 config) throws Exception {
        this(config, false);
    }

    /**
     * With firstSynchronization the start's first synchronisation runs after the database opens
     * (a PC Market database with a local copy reads its data in the background only after it).
     */
    public LoggedInPos(ConfigStore5 config, boolean firstSynchronization) throws Exception {
        pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create());
        // the program's database and settings, and KASJER logged in, as the start and the login set them
        MainApplication.database = pos;
        Pcm72TestDatabase.setStatic("settings", new ApplicationSettings(new DelegatingStore(config), LoggerFactory.createNullLogger()));
        Operator2[] kasjer = new Operator2[1];
        Cashier cashier = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                (p, m, a) -> "getOperator".equals(m.getName()) ? kasjer[0] : null);
        Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                (p, m, a) -> "getSession".equals(m.getName()) || "getCashier".equals(m.getName()) ? cashier : null));
        try {
            pos.initialize();
            if (firstSynchronization) {
                pos.openDocument(new NoOpCallback3());
            }
            new PrivilegeController2(pos.getCustomers(), null, false);
            pos.getCustomers().flush();
            kasjer[0] = pos.getCustomers().find(UdrIdFactoryProvider.create().intId(1));
            // the currencies are read in the background; the login waits for them (PosLoginManager)
            NoOpCallback3 currencies = new NoOpCallback3();
            pos.getCards().addItemListener(currencies);
            currencies.await();
            // and so are the payment forms, which the payment dialog offers
            for (int i = 0; i < 100 && pos.getDiscounts().getLines().length == 0; i++) {
                Thread.sleep(100);
            }
        } catch (Exception | Error e) {
            close();
            throw e;
        }
    }

    @Override
    public void close() throws Exception {
        MainApplication.database = null;
        Pcm72TestDatabase.setStatic("settings", null);
        Pcm72TestDatabase.setStatic("transactionHandler", null);
        pos.shutdown();
    }

    /** The payment dialog's progress screen: any failure of the close fails the test. */
    public static SaleScreen screen() {
        return (SaleScreen) Proxy.newProxyInstance(SaleScreen.class.getClassLoader(), new Class[] {SaleScreen.class}, (p, m, a) -> {
            if (m.getName().startsWith("show") && m.getName().endsWith("Error")) {
                throw new AssertionError(m.getName(), (Throwable) a[0]);
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }
}
