/*
 * Imports an external order into a new receipt and checks what is saved once the receipt is paid.
 * An orders file feeds a web service published with JAX-WS on a free local port. The database gets
 * two products, with codes 101 and 102, and their stock. The receipt's importReceipt reads the
 * order through the service's WSDL. The cash line is then set to the total, the payment is
 * committed, the receipt is printed, and the document rows are read back by SQL.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Import z zamowienia zewnetrznego (the receipt button RcptOperType_ImportExternalOrder): the order
 * read from the order service (its stand-in, OrderServiceStandIn) puts its lines on the receipt
 * with their quantities; a code the database lacks is left off. Paid, the receipt keeps them.
 */
class ExternalOrderImportTest {

    @TempDir
    File dir;

    @Test
    void externalOrderLinesPutOnTheReceipt() throws Exception {
        File orders = new File(dir, "orders.txt");
        // Holds one order, WEB-1, whose items are code:quantity pairs. Code 999 has no product in
        // the database, so only 101 x 2 and 102 x 1 should reach the receipt.
        Files.write(orders.toPath(), "WEB-1;nowe;2026-12-17;101:2,102:1,999:1\n".getBytes(StandardCharsets.UTF_8));
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Published before the database is built and stopped in the finally block, so the port is
        // freed even when an assertion fails.
        Endpoint service = Endpoint.publish("http://127.0.0.1:" + port + "/OrderService", new OrderServiceStandIn(orders.getPath()));
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300),"
                        + " (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100), (2, 1, 50)");
            }
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                ExternalOrderDocument2 order = new ExternalOrderDocument2("SKLEP1", "http://127.0.0.1:" + port + "/OrderService?wsdl",
                        "http://mkpcp.com/emka/core/orders/export/1.0", "WEB-1");
                assertEquals(false, receipt.importReceipt(order, new NoOpCallback3()));
                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                for (int i = 0; i < home.getLineCount(); i++) {
                    if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                        home.getLine(i).setAmount(receipt.getTotal());
                    }
                }
                // Settles the payment with the remaining amount negated.
                home.setAmountPaid(payments.getRemaining().negate());
                payments.commit();
                receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // The rows are ordered by Kolejnosc, so the imported lines must keep the
                    // order's sequence; there is no row for 999.
                    assertEquals("101 2.0000 102 1.0000", Pcm72TestDatabase.rows(st, "select t.Kod, p.IloscPlus from PozDok p join Towar t on t.TowId = p.TowId"
                            + " order by p.Kolejnosc"));
                    assertEquals("25.84", Pcm72TestDatabase.rows(st, "select cast(Razem as decimal(15, 2)) from Dok where TypDok = 21"));
                }
            }
        } finally {
            service.stop();
        }
    }
}
