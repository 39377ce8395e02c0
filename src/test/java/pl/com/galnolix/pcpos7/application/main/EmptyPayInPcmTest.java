package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.DocumentType7;
import unnamed.Pcm72TestDatabase;
import unnamed.ReceiptCutLine;
import unnamed.ReceiptEditingException;
import unnamed.ReceiptFormView;
import unnamed.ReceiptRefundFactory;

/**
 * Wplata with no amount typed on the PC Market database, its cash document made as the pay-in
 * button makes it (MainAppFrame.registerCashOperation: zero not allowed): accepting it is refused
 * and no pay-in document (Dok TypDok 54) is saved.
 */
class EmptyPayInPcmTest {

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
}
