/*
 * Holds one receipt line read from a JSON object through its parent Receipt2's tolerant readers,
 * so a missing key yields an empty string, ZERO or false. For returned items the value and
 * quantity getters give negated numbers while price stays positive; the fields themselves keep the
 * JSON values.
 */
package pl.com.galnolix.receiptviewer;

import pl.com.galnolix.utilities.numbers.INumber;
import unnamed.JsonObject;

class ReceiptLine {

    String name;
    INumber value;
    INumber price;
    INumber quantity;
    String packCount;
    String code;
    String unit;
    String description1;
    String description2;
    String description3;
    String description4;
    String description5;
    /**
     * Set from "zwrot"; only getValue and getQuantity look at it.
     */
    boolean returned;
    final Receipt2 receipt;

    ReceiptLine(Receipt2 receipt, JsonObject json) {
       
        this.receipt = receipt;
        name = receipt.readString(json, "nazwatowaru");
        value = receipt.readNumber(json, "wartosc");
        price = receipt.readNumber(json, "cena");
        quantity = receipt.readNumber(json, "ilosc");
        code = receipt.readString(json, "kodtowaru");
        unit = receipt.readString(json, "jmnazwa");
        description1 = receipt.readString(json, "opis1");
        description2 = receipt.readString(json, "opis2");
        description3 = receipt.readString(json, "opis3");
        description4 = receipt.readString(json, "opis4");
        description5 = receipt.readString(json, "opis5");
        returned = receipt.readBoolean(json, "zwrot");
        // Stays an empty string when absent; ReceiptLinePanel shows it in place of the quantity
        // when it is non-empty.
        packCount = receipt.readString(json, "iloscWielopakow");
    }

    public String getName() {
        return name;
    }

    public INumber getValue() {
        // A returned line with value 4.50 reports -4.50; the stored field is not changed.
        return returned?value.negate():value;
    }

    public INumber getPrice() {
        return price;
    }

    public INumber getQuantity() {
        return returned?quantity.negate():quantity;
    }

    public String getPackCount() {
        return packCount;
    }

    public String getCode() {
        return code;
    }

    public String getUnit() {
        return unit;
    }

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public String getDescription3() {
        return description3;
    }

    public String getDescription4() {
        return description4;
    }

    public String getDescription5() {
        return description5;
    }
}
