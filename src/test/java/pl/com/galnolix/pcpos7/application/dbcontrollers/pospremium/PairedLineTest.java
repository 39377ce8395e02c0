package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import unnamed.UdrIdFactoryProvider;

/**
 * A recipe line whose outgoing row has no incoming row after it (ReceiptGroup.addRecord leaves
 * sellIn null) is an incomplete pair.
 */
class PairedLineTest {

    @Test
    void pairWithoutIncomingSideIsIncomplete() {
        PairedLine line = new PairedLine();
        line.sellOut = new StockLine(UdrIdFactoryProvider.create().intId(7));
        assertFalse(line.isComplete());
    }
}
