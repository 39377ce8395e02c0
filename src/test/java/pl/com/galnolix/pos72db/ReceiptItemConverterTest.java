/*
 * Passes one receipt line row through ReceiptItemConverter and checks that the missing base and
 * final prices are filled from the gross total divided by the quantity. The cash desk id is set on
 * ReceiptDocumentBuilder from the same UdrIdFactory that the converter receives.
 */
package pl.com.galnolix.pos72db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * A receipt line read from the database: a line without its base and final price takes its gross
 * total over its quantity as both.
 */
class ReceiptItemConverterTest {

    @Test
    void lineWithoutPricesTakesTotalOverQuantity() throws Exception {
        UdrIdFactory ids = UdrIdFactoryProvider.create();
        ReceiptDocumentBuilder.setCashDesk(ids);
        String[] names = {"ReceiptItemId", "VatRateId", "VatRate", "ProductId", "ProductType", "BasePrice", "Price",
                "DiscountType", "DiscountValue", "TotalDiscount", "TotalBrutto", "TotalNetto", "Quantity", "IsStorno",
                "IsReturn", "Barcode", "SellPrice"};
        // BasePrice, Price and SellPrice are null. TotalBrutto 10.0000 over Quantity 3.0000 gives
        // 3.3333 at four decimal places.
        Object[] values = {1, 1, new BigDecimal("23.0000"), 7, 0, null, null,
                0, BigDecimal.ZERO, BigDecimal.ZERO, new BigDecimal("10.0000"), new BigDecimal("8.1300"), new BigDecimal("3.0000"), 0,
                0, "5901234123457", null};
        Row layout = DataUtils.newBuilder();
        for (int i = 0; i < names.length; i++) {
            // Column position i is the index into values, so names and values must stay in the
            // same order.
            layout.putColumn(names[i], DbFactory.newColumnSpec(i, DataType4.STRING));
        }

        Object[] item = new ReceiptItemConverter(ids.pairId(1, 1), ids, null).transform(layout, values);

        // Positions 5 and 6 are BasePrice and Price. BigDecimal equals also compares scale, so the
        // result must come out at exactly four decimal places.
        assertEquals(new BigDecimal("3.3333"), item[5]);
        assertEquals(new BigDecimal("3.3333"), item[6]);
    }
}
