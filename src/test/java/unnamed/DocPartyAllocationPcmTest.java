package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Booking a document line's quantity on the stock batches of a PC Market database.
 */
class DocPartyAllocationPcmTest {

    /**
     * A product with no batch at all: the whole quantity goes onto a new overdrawn batch, whose
     * remaining quantity is the one booking on it (as StockLot3.recalcRemaining counts it), not
     * twice the shortfall.
     */
    @Test
    void newOverdrawnBatchRemainsMinusTheShortfall() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            DatabaseManager pool = DbFactory.createPool(db.connect(), 2, "[T]", Connection.TRANSACTION_READ_COMMITTED, null);
            DbConnection c = pool.getConnection();
            try {
                Category2 line = new Category2();
                line.setDokId(100);
                line.setTowId(7);
                line.setKolejnosc(1);
                line.setNrPozycji(1);
                line.setCenaMag(TNumbersFactory.createNumber(new BigDecimal("2.50")));
                AllocationRequest req = new AllocationRequest();
                req.document = line;
                req.orderNo = 1;
                req.quantity = TNumbersFactory.createNumber(new BigDecimal("5"));
                DocPartyAllocation.allocateFromBatches(c, req, false);
            } finally {
                c.close();
                pool.close();
            }
            try (Connection jdbc = db.connect(); Statement st = jdbc.createStatement();
                    ResultSet rs = st.executeQuery("select Dostarczono, Pozostalo from PrtMag where TowId = 7")) {
                rs.next();
                assertEquals(0, new BigDecimal("-5").compareTo(rs.getBigDecimal(1)));
                assertEquals(0, new BigDecimal("-5").compareTo(rs.getBigDecimal(2)), "Pozostalo " + rs.getBigDecimal(2));
            }
        }
    }
}
