package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ApplicationContext;
import unnamed.CalendarDate;
import unnamed.ConfigStore5;
import unnamed.DocumentType7;
import unnamed.MainAppFrame;
import unnamed.Pcm72TestDatabase;
import unnamed.ReceiptCutLine;
import unnamed.ReceiptEditingException;
import unnamed.ReceiptFormView;
import unnamed.ReceiptRefundFactory;
import unnamed.WindowHandle;

/**
 * Wplata with no amount typed on the PC Market database, its cash document made as the pay-in
 * button makes it (MainAppFrame.registerCashOperation: zero not allowed): accepting it is refused
 * and no pay-in document (Dok TypDok 54) is saved. So is "Wplata do sejfu" with no amount, its document
 * made as the safe's button makes it (MainAppFrame.runSafeOperation).
 */
class EmptyPayInPcmTest {

    /** The amount dialog the main window was asked to show. */
    private static WindowHandle shown;

    @Test
    void emptyPayInSavesNothing(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
            ReceiptFormView payIn = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_IN);
            payIn.setOwner(MainApplication.getCoreService().getCashier().getOperator());
            // the third argument (the pay-out's settings taken from the pay-in's) counts for pay-outs only
            ReceiptCutLine cashDocument = PosServices.createCashDocumentFromHeader(payIn, MainApplication.getCashierEventSource(), false, false);
            assertThrows(ReceiptEditingException.class, cashDocument::commit);
            try (Connection c = db.connect()) {
                assertEquals("0", Pcm72TestDatabase.rows(c.createStatement(), "select count(*) from Dok where TypDok = 54"));
            }
        }
    }

    @Test
    void emptySafePayInSavesNothing(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
            Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class, String.class,
                    ProgramEdition.class, boolean.class, CalendarDate.class);
            context.setAccessible(true);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, ""), "", null, false, null));
            ReceiptRefundFactory.setApplication(MainApplication.getCoreService());
            // the main window without its screen: the amount dialog it would show is kept
            class Window extends MainAppFrame {
                Window() {
                    super(null, null, null, null, null, false);
                }

                @Override
                public void showTabDialog(WindowHandle handle, boolean showAll) {
                    shown = handle;
                }

                @Override
                public void showError(String title, String caption, Exception e) {
                    throw new AssertionError(caption, e);
                }
            }
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object u = unsafe.get(null);
            ((Window) u.getClass().getMethod("allocateInstance", Class.class).invoke(u, Window.class)).runSafeOperation(DocumentType7.SAFE_PAY_IN);
            Field document = shown.getClass().getDeclaredField("paymentDocument");
            document.setAccessible(true);
            // Zapisz with no amount typed
            assertThrows(ReceiptEditingException.class, ((ReceiptCutLine) document.get(shown))::commit);
            try (Connection c = db.connect()) {
                assertEquals("0", Pcm72TestDatabase.rows(c.createStatement(), "select count(*) from Dok where TypDok = 54"));
            }
        } finally {
            ReceiptRefundFactory.setApplication((Transaction) null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }
}
