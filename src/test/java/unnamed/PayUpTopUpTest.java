/*
 * Runs a prepaid top-up through a sale on the Pcm72 test database. It writes a one-line product
 * file into the temporary directory and points the PrepaidService section's Host at it, replaces
 * the icon and scanner statics with proxies, seeds one prepaid product, logs in and installs a
 * bill service whose callback records each printed slip's code. A proxied window then clicks the
 * listed top-up while the line is applied, the receipt is paid, and the total, the slips and the
 * stored document are checked. Every static it sets is cleared in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A PayUp top-up (PrepaidService DeviceType PRPPayUpService) chosen from the receipt page's
 * product list: the prepaid window buys it from the PayUp server (its stand-in's product file),
 * the line takes its price, and the paid receipt holds it and prints its slip.
 */
class PayUpTopUpTest {

    /**
     * A fresh directory per test holds the product file and the configuration files.
     */
    @TempDir
    File dir;

    @Test
    void topUpBoughtGoesOnThePaidReceipt() throws Exception {
        // Fields are separated by ';': the fifth is the button text window() clicks, the seventh,
        // 25.00, is the price the line takes, and the last is the code expected on the first slip.
        File products = new File(dir, "products.txt");
        Files.write(products.toPath(), "101;TOP;ORA25;ORA25;Orange 25 zl;25 zl;25.00;1234-5678\n".getBytes(StandardCharsets.UTF_8));
        // Every call on the proxy returns a 1x1 transparent image, so the window can draw its
        // icons without image files.
        IconRegistry.bills100 = (IconProvider) Proxy.newProxyInstance(IconProvider.class.getClassLoader(), new Class[] {IconProvider.class},
                (p, m, a) -> new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)));
        // the scanner's input, which the prepaid window takes while it asks
        Pcm72TestDatabase.setStatic("barcodeReader", Proxy.newProxyInstance(BarcodeReader.class.getClassLoader(), new Class[] {BarcodeReader.class}, (p, m, a) -> null));
        // The database closes after the inner login block, whose try sits inside this one.
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // the top-up product (TypTowaru 3: prepaid)
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Doladowania');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, TypTowaru) values (1, 1, 'Doladowanie', 'Dol', '900', 0, 2300, 3);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 0)");
            }
            // Host is the product file's path, since File's string form is its path; the section
            // lines are tab-indented between Section and EndSection.
            ConfigStore5 config = db.posConfig(dir, "Section: PrepaidService\n\tDeviceType: PRPPayUpService\n\tHost: " + products + "\nEndSection: PrepaidService\n");
            try (LoggedInPos login = new LoggedInPos(config)) {
                // The finally block clears ApplicationContext's instance afterwards.
                GastroBillFunctionsTest.context(config);
                // the printer of the top-up slips: the code on each slip printed
                java.util.List<String> slips = new java.util.ArrayList<>();
                // Returns null for every call and keeps only the code of each TelekodPrintout
                // passed to handleTelekod, in printing order.
                PaymentCallback printer = (PaymentCallback) Proxy.newProxyInstance(PaymentCallback.class.getClassLoader(), new Class[] {PaymentCallback.class},
                        (p, m, a) -> {
                            if ("handleTelekod".equals(m.getName())) {
                                slips.add(((TelekodPrintout) a[0]).getTelecode());
                            }
                            return null;
                        });
                // Cleared again in finally with setFiscal(null), so later tests do not print
                // through this callback.
                ReceiptRefundFactory.setFiscal(BillServiceFactory.createSecureService(ConfigFactory.createSectionAccessor(config, "PrepaidService"),
                        printer, null, LoggerFactory.createNullLogger()));
                // The sale is made by the other test class's helper and paid through it below.
                SaleTransaction receipt = GastroBillFunctionsTest.sale();
                SaleLine line = receipt.getLines().newLine(false);
                // the page's product list, as it shows it once the products are read
                ProductTable3 list = line.getProvider().getStore().getTable();
                // Polls up to 100 times at 100 ms, about 10 seconds, refreshing the filter each
                // time and stopping as soon as a row is listed; if none appears the loop just
                // ends.
                for (int i = 0; i < 100 && list.size() == 0; i++) {
                    Thread.sleep(100);
                    list.getCategoryFilter().refresh();
                }
                // Row 0 is the only product seeded; applyTo shows the prepaid window through
                // window(), whose showTabDialog keeps clicking until a service is chosen.
                line.getProvider().applyTo(0, new ItemLineRequest(window(), TNumbersFactory.ONE, null, null, null, null, false, null, null, null,
                        receipt, false, false, new String[0], false, null));
                line.commit();
                // The total comes from the file's 25.00, not from the product's own CenaDet of 0.
                assertEquals("25.00", receipt.getTotal().toStringFormatted("0.00"));
                GastroBillFunctionsTest.pay(receipt);
                // paid, the top-up is accepted and its slip printed with its code, then the masked copy
                assertEquals("1234-5678", slips.get(0));
                // Exactly two slips, so no further slip is printed for this one top-up.
                assertEquals(2, slips.size());
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // The sale is the TypDok 21 document; joining its lines gives one row, the
                    // 25.00 total and product type 3.
                    assertEquals("25.00 3", Pcm72TestDatabase.rows(st, "select cast(d.Razem as decimal(15, 2)), p.TypTowaru from Dok d join PozDok p on p.DokId = d.DokId where d.TypDok = 21"));
                }
            }
        } finally {
            // Each static is restored even when the test fails, so the next test sees none of
            // these proxies.
            IconRegistry.bills100 = null;
            Pcm72TestDatabase.setStatic("barcodeReader", null);
            ReceiptRefundFactory.setFiscal(null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /**
     * Clicks every button at any depth whose text contains the given text; since JButton is itself
     * a Container, the else branch keeps the search from descending into buttons.
     */
    private static void click(java.awt.Container c, String text) {
        for (java.awt.Component b : c.getComponents()) {
            if (b instanceof javax.swing.JButton && ((javax.swing.JButton) b).getText().contains(text)) {
                ((javax.swing.JButton) b).doClick();
            } else if (b instanceof java.awt.Container) {
                click((java.awt.Container) b, text);
            }
        }
    }

    /** The page's window: the prepaid window shown in it runs its session until the top-up is bought. */
    private static PosWindow window() {
        // Text and password fields and buttons are real Swing components; the document view is a
        // proxy giving a JPanel for getComponent and an empty key array for anything else; every
        // other call returns null.
        return (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class}, (p, m, a) -> {
            switch (m.getName()) {
            case "createTextField":
                return new JTextField();
            case "createPasswordField":
                return new JPasswordField();
            case "createButton":
                return new KeyboardButton("", true);
            case "createDocumentView":
                return Proxy.newProxyInstance(KeyNavigable.class.getClassLoader(), new Class[] {KeyNavigable.class},
                        (q, n, b) -> "getComponent".equals(n.getName()) ? new JPanel() : new KeyboardKey2[0]);
            case "showTabDialog":
                // The dialog's first argument is the prepaid panel to drive.
                PrepaidBillPanel panel = (PrepaidBillPanel) a[0];
                JPanel content = new JPanel();
                // Any getContainer call on the listener gets content, the panel that click
                // searches below.
                panel.addListener((PanelView) Proxy.newProxyInstance(PanelView.class.getClassLoader(), new Class[] {PanelView.class},
                        (q, n, b) -> "getContainer".equals(n.getName()) ? content : null));
                panel.setResizable2(true);
                // the operator chooses the top-up from the server's list
                for (int i = 0; i < 100 && panel.lastService() == null; i++) {
                    Thread.sleep(100);
                    click(content, "Orange 25 zl");
                }
                // Returns null whether or not a service was chosen, handing control back to the
                // line's applyTo.
                return null;
            default:
                return null;
            }
        });
    }
}
