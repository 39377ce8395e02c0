/*
 * Parses one semicolon-separated line of an inventory import file into a DocumentData record. An
 * "INW" line carries a second field and a quantity, and a "PAR" line adds a price. The constructor
 * does all of the parsing and throws ImportException2 with a bundle message when the tag or the
 * field count is wrong. The getters only hand back the stored values, with fixed empty or null
 * answers for everything this format does not carry.
 */
package pl.com.galnolix.pcpos7.application.main;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DocumentData;
import unnamed.ImportException2;
import unnamed.LabelPrintMode;
import unnamed.NumberWithFlag;
import unnamed.NumericRule;
import unnamed.QuantityInfo;
import unnamed.StructValue;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.VatRate5;

/**
 * No method changes a field after the constructor, so each instance keeps the values of the one
 * line it was built from.
 */
class InventoryLine implements DocumentData {
    private String documentNumber;
    private INumber quantity;
    private INumber price;
    private LabelPrintMode lineType;
    final InventoryFileImporter owner;

    public InventoryLine(InventoryFileImporter owner, String importLine) throws ImportException2 {
        this.owner = owner;

        documentNumber = "";
        quantity = TNumbersFactory.ZERO;
        price = null;
        lineType = LabelPrintMode.None;

        // split drops trailing empty fields, so "INW;123;" yields two parts and fails the length
        // check, and an empty line yields one empty part and reaches the final else. The tag is
        // compared ignoring case, so "inw" is accepted as well.
        String[] node = importLine.split(";");

        // quantity is given in thousandths, price in hundredths
        if (node[0].compareToIgnoreCase("INW") == 0) {
            if (node.length != 3)
                throw new ImportException2(MessagesBundle.getInstance().getString("TPcmInwentDocFileImporter.Format_linii_importu_nieprawidlowy_wymagane_3_segmenty_rozdzielone_znakiem"));

            documentNumber = node[1];
            // Example: "INW;5901234;2500" stores 5901234 as documentNumber and 2500 / 1000 = 2.500
            // as quantity, and price stays null.
            quantity = TNumbersFactory.createNumber(node[2]).divideStd(TNumbersFactory.THOUSAND, 3);
            lineType = LabelPrintMode.BarcodeQuantity;

        } else if (node[0].compareToIgnoreCase("PAR") == 0) {
            if (node.length != 4)
                throw new ImportException2(MessagesBundle.getInstance().getString("TPcmInwentDocFileImporter.Format_linii_importu_nieprawidlowy_wymagane_4_segmenty_rozdzielone_znakiem"));

            documentNumber = node[1];
            quantity = TNumbersFactory.createNumber(node[2]).divideStd(TNumbersFactory.THOUSAND, 3);
            // Example: "PAR;5901234;1000;1999" gives quantity 1.000 and price 19.99.
            price = TNumbersFactory.createNumber(node[3]).divideStd(TNumbersFactory.HUNDRED, 2);
            lineType = LabelPrintMode.BarcodeQuantityPrice;

        } else
            throw new ImportException2(MessagesBundle.getInstance().getString("TPcmInwentDocFileImporter.Format_linii_importu_nieprawidlowy_brak_rozpoczynajacego_INW"));

    }

    @Override
    public String getDocNumber() {
        return documentNumber;
    }

    @Override
    public String getDocDate() {
        return "";
    }

    @Override
    public NumericRule getPartner() {
        return null;
    }

    @Override
    public INumber getNetTotal() {
        // The parsed quantity goes out through this method; getQuantity returns null.
        return quantity;
    }

    @Override
    public String getBarcode() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getReference() {
        return documentNumber;
    }

    @Override
    public Integer getPaymentId() {
        return null;
    }

    @Override
    public String getNote() {
        return null;
    }

    @Override
    public QuantityInfo getPriceInfo() {
        // This and getQuantityInfo both wrap price, so for an INW line each returns null and for a
        // PAR line each returns a new NumberWithFlag on every call.
        return price == null ? null : new NumberWithFlag(price);
    }

    @Override
    public String getOrderNumber() {
        return null;
    }

    @Override
    public VatRate5 getStatus() {
        return null;
    }

    @Override
    public INumber getGrossTotal() {
        return null;
    }

    @Override
    public QuantityInfo getQuantityInfo() {
        return price == null ? null : new NumberWithFlag(price);
    }

    @Override
    public Value2 getItemId() {
        return DataUtils.newIdentifier();
    }

    @Override
    public ValueList3 getSource() {
        // Builds a new STRUCT value on every call; nothing from the import line goes into it.
        return new StructValue(DataType4.STRUCT);
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public INumber getVatTotal() {
        return null;
    }

    @Override
    public INumber getChange() {
        return null;
    }

    @Override
    public INumber getDiscount() {
        return null;
    }

    @Override
    public INumber getBalance() {
        return null;
    }

    @Override
    public INumber getPaid() {
        return null;
    }

    @Override
    public int getLineCount() {
        return 0;
    }

    @Override
    public INumber getQuantity() {
        return null;
    }

    @Override
    public INumber getUnitPrice() {
        return null;
    }

    @Override
    public LabelPrintMode getLabelMode() {
        // Every constructor path that does not throw sets lineType, so this reports
        // BarcodeQuantity for INW lines and BarcodeQuantityPrice for PAR lines.
        return lineType == null ? LabelPrintMode.None : lineType;
    }

    @Override
    public Integer getPriority() {
        return -1;
    }

    @Override
    public Value2[] getItemIds() {
        return new Value2[0];
    }
}
