package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The direct exchange with PC Market (DatabaseDataSource, as ExchangeFactory.createRemoteSession
 * makes it) on a database loaded from stubs/pcm72: an RCP event of a drawer opening only bumps the
 * operator's counter and is reported saved with ExtDokId "0".
 */
class CashierClearingServiceRcpTest {

    @Test
    void drawerOpeningEventIsSaved() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            DatabaseDataSource exchange = new DatabaseDataSource(ReceiptMode3.Online, "org.postgresql.Driver",
                    "postgres", db.url(), "", LoggerFactory.createNullLogger(), 1, false, true,
                    MainApplication.getVersionInfo(), false, false, false, false, false, false, true, true, false,
                    true, false, false, false, false, false);
            exchange.beginExchange();
            FieldStruct event = new FieldStruct();
            event.setInteger("PosId", 1);
            event.setString("OperatorExtId", "1");
            event.setInteger("EventId", 1);
            event.setDate("EventTime", new Date());
            event.setInteger("Type", 0);
            event.setInteger("OpenDrawer", 1);
            assertEquals("0", exchange.calculateLoyalty(event).getString("ExtDokId"));
        }
    }
}
