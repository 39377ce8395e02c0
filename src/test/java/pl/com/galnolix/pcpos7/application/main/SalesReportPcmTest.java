/*
 * Seeds a PC Market database with one group, two products at VAT rate 2300 (23.00 %) and three
 * receipts of type 21, two dated today and one dated yesterday. It then opens the POS database on
 * it and builds the sales report for today. The report's rows are summed: quantity as read, gross
 * value rounded to two places per row. MainApplication.database is set before initialize and
 * cleared in finally before shutdown, so the static does not outlive the test.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigStore5;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.RefreshableView;
import unnamed.UdrIdFactoryProvider;

/**
 * The sales report "Sprzedaz towarow" (menu Raporty) on the PC Market database, as
 * MainAppFrame.showProductSalesReport reads it: two receipts of today (Dok TypDok 21, lines in
 * PozDok with the net value and the VAT rate) give the sold quantity and gross value per product,
 * and their sum is the two receipts' total.
 */
class SalesReportPcmTest {

    @Test
    void salesReportOfTwoReceiptsGivesTheirTotals(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Today's receipt lines are 2 + 1 of Kawa (net 13.8211 + 6.9106 = 20.7317, gross
                // 25.50) and 1 of Herbata (net 5.00, gross 6.15), so 4 pieces and 31.65; receipt 3
                // adds yesterday's Kawa, which must not be counted.
                st.execute("insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, Nazwa, Kod, CenaDet, Stawka) values (1, 'Kawa', '101', 8.50, 2300), (1, 'Herbata', '102', 6.15, 2300);"
                        + "insert into Dok (DokId, TypDok, Data, Razem) values (1, 21, current_date, 23.15), (2, 21, current_date, 8.50), (3, 21, current_date - 1, 8.50);"
                        + "insert into PozDok (DokId, NrPozycji, TowId, IloscPlus, IloscMinus, Wartosc, Stawka) values"
                        + " (1, 1, 1, 2, 0, 13.8211, 2300), (1, 2, 2, 1, 0, 5.00, 2300), (2, 1, 1, 1, 0, 6.9106, 2300), (3, 1, 1, 1, 0, 6.9106, 2300)");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            PcPos7Database pos = PcPos7Database.create(config,
                    LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null, UdrIdFactoryProvider.create());
            MainApplication.database = pos;
            try {
                pos.initialize();
                CalendarDate day = DateFactory.now();
                // Today is passed as both dates, so only receipts 1 and 2 fall into the report.
                RefreshableView view = pos.getPrinterQueue().buildReport(day, day, false, new ArrayList(), null, false);
                BigDecimal quantity = BigDecimal.ZERO;
                BigDecimal value = BigDecimal.ZERO;
                int rows = 0;
                while (view.next()) {
                    FieldAccessor row = view.getModel();
                    quantity = quantity.add(row.getBigDecimal("QuantitySold"));
                    // Each row's gross is rounded before summing, so a computed 20.7317 x 1.23 =
                    // 25.499991 counts as 25.50.
                    value = value.add(row.getBigDecimal("ValueSold").setScale(2, java.math.RoundingMode.HALF_UP));
                    rows++;
                }
                assertEquals(2, rows);
                // compareTo is used because BigDecimal.equals also compares scale, and 4.0000
                // would not equal 4.
                assertEquals(0, quantity.compareTo(new BigDecimal(4)));
                assertEquals(0, value.compareTo(new BigDecimal("31.65")));
            } finally {
                MainApplication.database = null;
                pos.shutdown();
            }
        }
    }
}
