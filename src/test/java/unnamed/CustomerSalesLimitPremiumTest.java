package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sales limits of a customer on the PC-POS Premium database read the customer's receipts
 * through the data-exchange module's document source (PremiumNumberService, as
 * ExchangeFactory2 joins it): the customer's active receipts of every register with their items,
 * not another customer's nor an inactive one.
 */
class CustomerSalesLimitPremiumTest {

    @Test
    void customerReceiptsWithItemsAreTheExchangeDocuments(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            PcPos7Database pos = PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false,
                    false, "", null, UdrIdFactoryProvider.create());
            try {
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    st.execute("insert into Receipt (PosId, ReceiptId, CustomerId, Type, IsActive, TotalToPay, TotalBill, DepositSold, DepositReturned) values"
                            + " (1, 1, 1, 1, 1, 15.38, 0, 0, 0), (2, 1, 1, 8, 1, 4.92, 0, 0, 0), (1, 2, 2, 1, 1, 10.46, 0, 0, 0), (1, 3, 1, 1, 0, 1.00, 0, 0, 0)");
                    st.execute("insert into ReceiptItem (PosId, ReceiptId, ProductId, Quantity) values (1, 1, 1, 1), (1, 1, 2, 2), (2, 1, 2, 1), (1, 2, 1, 5)");
                }
                Display exchange = ExchangeFactory2.createFlaggedExchange(null, new PremiumNumberService(null, false, 0, null), null, null, true);
                RefreshableView docs = exchange.getDocumentFor(UdrIdFactoryProvider.create().intId(1));
                StringBuilder seen = new StringBuilder();
                while (docs.isReady()) {
                    FieldAccessor doc = docs.getModel();
                    seen.append(doc.getInteger("type")).append(' ').append(doc.getBigDecimal("TotalToPay").setScale(2)).append(':');
                    ValueList3 items = doc.getTable("Items");
                    for (int i = 0; i < items.size(); i++) {
                        FieldAccessor item = (FieldAccessor) items.getItem(i);
                        seen.append(' ').append(item.getValue("ProductId").asString()).append('x').append(item.getBigDecimal("Quantity").intValue());
                    }
                    seen.append(';');
                }
                docs.refresh();
                assertEquals("1 15.38: 1x1 2x2;8 4.92: 2x1;", seen.toString());
            } finally {
                pos.shutdown();
            }
        }
    }
}
