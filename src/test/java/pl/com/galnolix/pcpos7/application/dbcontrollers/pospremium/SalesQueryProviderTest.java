/*
 * Builds a PC-POS Premium database holding two products and six one-item receipts over one week.
 * It then opens a sales iterator over part of that week with one weekday filtered out and sums the
 * returned rows by product. The rows go in through plain JDBC on the test database. The query runs
 * through a PosPremiumConnection on the same database, which is connected before the provider
 * opens its iterator and disconnected in finally.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.PremiumTestDatabase;
import unnamed.RotationFactory;
import unnamed.RotationRecord;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

/**
 * The sales of the order generator ("Generuj zamowienie"): each product's quantity sold in the
 * period, its end day whole, on the weekdays left on.
 */
class SalesQueryProviderTest {

    @Test
    void periodSalesSkipTheWeekdaysTurnedOff() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                for (String table : new String[] {"product", "receipt", "receiptitem"}) {
                    st.execute(new String(getClass().getResourceAsStream("/pl/com/galnolix/pos72db/" + table + ".sql").readAllBytes(),
                            StandardCharsets.UTF_8));
                }
                // Product 1 gets the 16/2/4/8/32 series and product 2 the single 3. The quantities
                // are distinct powers of two, so any wrong total shows exactly which days were
                // wrongly counted or dropped.
                st.execute("insert into Product (ProductId, GroupId, Price1, PricePurchaseNetto) values (1, 1, 10.46, 6.50), (2, 1, 4.92, 3.00)");
                // Monday 14 to Sunday 20 December 2026: the period is Tuesday 15 to Saturday 19
                String[][] sales = {{"14", "1", "16"}, {"15", "1", "2"}, {"17", "1", "4"}, {"18", "2", "3"}, {"19", "1", "8"}, {"20", "1", "32"}};
                for (int i = 0; i < sales.length; i++) {
                    // Each receipt and its item share ReceiptId i + 1 and PosId 1. Every sale is
                    // at noon, well inside its day.
                    st.execute("insert into Receipt (ReceiptId, PosId, Type, IsActive, OperationDate) values (" + (i + 1) + ", 1, 1, 1, '2026-12-"
                            + sales[i][0] + " 12:00')");
                    st.execute("insert into ReceiptItem (ReceiptId, PosId, ProductId, Quantity, IsReturn, IsStorno) values (" + (i + 1) + ", 1, "
                            + sales[i][1] + ", " + sales[i][2] + ", 0, 0)");
                }
            }
            PosPremiumConnection conn = PosPremiumConnection.create(UdrIdFactoryProvider.create(), 5, false, "[test]", 10000);
            conn.setMaxCursors(2);
            // The connection takes its JDBC connections from the test database, so the source is
            // set before connect().
            conn.setConnectionSource(db::connect);
            conn.connect();
            try {
                // Thursday turned off (Monday to Sunday): the 17th's coffee is left out, the Friday tea counts
                Iterator sold = new SalesQueryProvider(conn, UdrIdFactoryProvider.create()).openIterator(day(15), day(19),
                        RotationFactory.createFilter(true, true, true, false, true, true, true), new Value2[] {UdrIdFactoryProvider.create().intId(1)});
                TreeMap<String, String> quantities = new TreeMap<>();
                while (sold.hasNext()) {
                    RotationRecord row = (RotationRecord) sold.next();
                    quantities.put(row.getUnit().asString(), row.getAvailableQuantity().toStringFormatted("0"));
                }
                // Product 1 gives 2 + 8 = 10: the 16 and the 32 fall outside the 15th to 19th, and
                // the 4 falls on the filtered Thursday. The TreeMap's key order keeps the string
                // fixed.
                assertEquals("{1=10, 2=3}", quantities.toString());
            } finally {
                conn.disconnect();
            }
        }
    }

    private static CalendarDate day(int december) {
        // The day starts at midnight in the system zone. The 19th's noon sale still counts, so the
        // end day is taken whole although its bound is that day's start.
        return DateFactory.fromDate(Date.from(LocalDate.of(2026, 12, december).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }
}
