package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.LoggedInPos;

/**
 * "Ostatnie transakcje" on the PC Market database: PC Market gives the POS no transaction list, and
 * its query gives the empty cursor that the list's reader (DocumentListRunner) reads into an empty
 * list.
 */
class RecentTransactionsPcmTest {

    @Test
    void transactionListOpensEmpty(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
            // the receipts' list query, as DocumentListBase.load asks it for the receipts (type 1)
            RefreshableView cursor = login.pos.getDiscounts().createLine(new int[] {1}, null, null, null, null, null, null);
            assertEquals(0, DataUtils.asRecord(cursor).size());
        }
    }
}
