/*
 * Holds one receipt line in the shape the coupon server expects, built from a sale document line
 * or from a cashier-event receipt line, and writes it as a ReceiptLine XML element.
 */
package unnamed;

import pl.com.galnolix.cashierevents.ReceiptLine;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptLine8 {

// Variables:
    final String productCode;
    final String productName;
    final INumber quantity;
    final INumber grossPrice;
    final INumber baseGrossPrice;
    final INumber vatRate;

// Constructors:
    ReceiptLine8(SaleDocument document, int lineId) throws GiftPlusException {

        // Any failure while reading the line, including the division below, is rewrapped as a
        // GiftPlusException, so callers see one line-read error.
        try {
            productCode = document.getLineCode(lineId);
            productName = document.getLineName(lineId);
            quantity = document.getLineQuantity(lineId);
            // The stored gross price is a unit price: the line value divided by the quantity, with
            // 3 as the divideStd argument.
            grossPrice = document.getLineValue(lineId).divideStd(quantity, 3);
            baseGrossPrice = document.getBasePrice(lineId);
            VatRate5 vatRate5 = document.getLineVatRate(lineId);
            // Tax-free rates are sent as -1 in place of a rate.
            vatRate = vatRate5.isTaxFree() ? TNumbersFactory.createNumber("-1") : vatRate5.getRate();
        } catch (Exception x) {
            throw new GiftPlusException("Błąd podczas odczytu danych o pozycji paragonu", x);
        } 
    }

    /**
     * Unlike the document constructor, this one does not wrap failures; they propagate as they
     * are.
     */
    ReceiptLine8(ReceiptLine line) {
        productCode = line.getCode();
        productName = line.getName();
        quantity = line.getQuantity();
        grossPrice = line.getAmount().divideStd(quantity, 3);
        baseGrossPrice = line.getPrice();
        VatRate5 vatRate5 = line.getUnitType();
        vatRate = vatRate5.isTaxFree() ? TNumbersFactory.createNumber("-1") : vatRate5.getRate();
    }

// Techical methods:
    XmlElement toXml() {
        XmlElement root = new XmlElement("ReceiptLine", "");
        root.createChild("ProductCode", productCode);
        root.createChild("ProductName", productName);
        // Quantity and prices are written with three decimals, e.g. 2 becomes 2.000, while the VAT
        // rate uses toStringFormattedNoTrailingZeros with 2.
        root.createChild("Quantity", quantity.toStringFormatted("0.000"));
        root.createChild("GrossPrice", grossPrice.toStringFormatted("0.000"));
        root.createChild("BaseGrossPrice", baseGrossPrice.toStringFormatted("0.000"));
        root.createChild("VatRate", vatRate.toStringFormattedNoTrailingZeros(2));

        return root;
    }
}
