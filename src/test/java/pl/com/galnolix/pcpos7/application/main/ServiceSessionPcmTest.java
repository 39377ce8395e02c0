/*
 * Adds operator 2, holding privileges 57, 58 and 59, to the PC Market database and logs the POS
 * in. It builds that operator's session with an empty cash declaration and asserts that the
 * session's shift id is null. It then ends the session through buildDocument with that null shift
 * id, and checks that the query of Dok's TypDok yields no rows.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.FieldStruct;
import unnamed.OperatorShiftRecord;
import unnamed.Pcm72TestDatabase;
import unnamed.PosDataService;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * A service session on the PC Market database (an operator with the privileges 57, 58 and 59):
 * its login opens no shift (the session's shift is empty), and leaving it (the service panel's
 * Wyloguj, OperatorSessionController.logout) ends it without a shift to close.
 */
class ServiceSessionPcmTest {

    @Test
    void serviceSessionIsLeftWithoutAShift(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect()) {
                c.createStatement().executeUpdate("insert into Uzytkownik (Identyfikator, Haslo, Nazwisko, Aktywny, NrKasjera, KodKasjera) values ('SERWIS', '', 'Serwis', 1, 2, '')");
                // The privilege rows, and buildEntry below, refer to the new user by id 2.
                c.createStatement().executeUpdate("insert into Uprawnienie (UzId, Rodzaj) values (2, 57), (2, 58), (2, 59)");
            }
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                UdrIdFactory ids = UdrIdFactoryProvider.create();
                // The cash declaration carries a null currency id and a zero amount.
                FieldStruct noCash = new FieldStruct();
                noCash.setIdentifier("CurrencyId", ids.nullId());
                noCash.setBigDecimal("CurrencyValue", BigDecimal.ZERO);
                PosDataService cashiers = login.pos.getCustomers();
                OperatorShiftRecord session = cashiers.buildEntry(ids.intId(2), new ShiftStatusChecker(false, true, true, true), noCash, true);
                assertTrue(session.getShiftId().isNull());
                // The null shift id from the session is passed on as it is, so no shift exists for
                // the close to write.
                cashiers.buildDocument(session.getShiftId(), true, noCash, null, false);
                try (Connection c = db.connect()) {
                    assertEquals("", Pcm72TestDatabase.rows(c.createStatement(), "select TypDok from Dok"));
                }
            }
        }
    }
}
