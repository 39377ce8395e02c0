/*
 * Builds an empty Premium database on PostgreSQL, lets PcPos7Database.create lay out its structure
 * and shut down again, then seeds one POS, one operator and the cash essentials with plain SQL.
 * The logins run through three OperatorSession3 objects inside one LoggedInPos session, and
 * SessionEvent is read back afterwards in EventId order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;

/**
 * RCP start of work on the PC-POS Premium database, through the operator session the RCP login
 * dialog uses (MainApplication.createOperation, MainAppFrame.registerRcp): the login records the
 * start event (SessionEvent Type 22 of the operator), a second start is refused with "Zdarzenie RCP
 * juz istnieje", and the end of work records Type 23.
 */
class RcpEventPremiumTest {

    @TempDir
    File dir;

    @Test
    void rcpStartIsRecordedOnceThenEnd() throws Exception {
        // Declared first in the resource list, the database is closed last, after st and c, so it
        // is dropped only once the test's own connection is closed.
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        try (db; Connection c = db.connect(); Statement st = c.createStatement()) {
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            // Split on semicolons into single statements, so the encrypted password must contain
            // no semicolon; the ids 1 used for PosGroupId and ProfileId are the first rows of the
            // fresh tables.
            for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                    + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                    + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                    + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                    + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                    + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                    + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1)").split(";")) {
                st.execute(row);
            }
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
                OperatorSession3 start = ReceiptRefundFactory.createFromFactory(login.pos.getCustomers().getDriverList(), login.pos.getCustomers(), false, null);
                // A wrong password returns LOGIN_ERROR and records no event, as the final two rows
                // show.
                assertEquals(LoginResult.LOGIN_ERROR, start.login("KASJER", "9999".toCharArray()));
                assertEquals(LoginResult.OK, start.login("KASJER", "1234".toCharArray()));
                start.startSession();
                OperatorSession3 again = ReceiptRefundFactory.createFromFactory(login.pos.getCustomers().getDriverList(), login.pos.getCustomers(), false, null);
                assertEquals(LoginResult.OK, again.login("KASJER", "1234".toCharArray()));
                // A second start of work for the same operator is refused with this message and
                // adds no row either.
                assertEquals("Zdarzenie RCP juz istnieje", assertThrows(Exception.class, again::startSession).getMessage());
                // The true flag makes this session the end of work, recorded as Type 23.
                OperatorSession3 end = ReceiptRefundFactory.createFromFactory(login.pos.getCustomers().getDriverList(), login.pos.getCustomers(), true, null);
                assertEquals(LoginResult.OK, end.login("KASJER", "1234".toCharArray()));
                end.startSession();
            }
            StringBuilder rows = new StringBuilder();
            try (ResultSet rs = st.executeQuery("select PosId, EventType, EventParam from SessionEvent order by EventId")) {
                while (rs.next()) {
                    rows.append(rs.getInt(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getInt(3)).append(';');
                }
            }
            // PosId 1 of KASA1, EventType 22 then 23, EventParam 1 matching the operator's id, and
            // nothing else.
            assertEquals("1 22 1;1 23 1;", rows.toString());
        }
    }
}
