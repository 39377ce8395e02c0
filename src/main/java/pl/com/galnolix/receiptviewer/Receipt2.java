/*
 * Builds an in-memory receipt from a JSON object sent by the POS, using the Polish key names of
 * that message. Every field goes through readString, readNumber or readBoolean, which return an
 * empty string, ZERO or false instead of throwing when a key is missing or malformed. ReceiptLine
 * uses the same readers for each entry of the lines array.
 */
package pl.com.galnolix.receiptviewer;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.JsonArray;
import unnamed.JsonObject;

/**
 * Reprezentuje stan paragonu w POS.
 *
 */

public class Receipt2 {
    
    private String status;
    private String cashier;
    private String posId;
    private String transactionId;
    private INumber amountDue;
    private INumber discount;
    /**
     * Raw list holding ReceiptLine objects; stays empty when the "linie" array is missing.
     */
    private ArrayList lines = new ArrayList();

    Receipt2(JsonObject json) {
       
        status = readString(json, "status");
        cashier = readString(json, "kasjer");
        posId = readString(json, "pos");
        transactionId = readString(json, "idtransakcji");
        amountDue = readNumber(json, "wartoscporabacie");
        discount = readNumber(json, "wartoscrabatu");
        
        // If one element fails to read, the loop stops there but the lines already added are kept.
        try {
            JsonArray jLines = json.getArray("linie");
            for (int i = 0; i < jLines.size(); ++i) {
                lines.add(new ReceiptLine(this, jLines.getObject(i)));
            }
        } catch (Exception ex) {
        }
    }

    public String getStatus() {
        return status;
    }

    public INumber getAmountDue() {
        return amountDue;
    }

    public INumber getDiscount() {
        return discount;
    }

    public ArrayList getLines() {
        return lines;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (ReceiptLine line : (ArrayList<ReceiptLine>) lines) {
            b.append(line.getName() + "\t\t" + line.getPrice() + "\t*\t" + line.getQuantity() + line.getUnit() + "\t\t" + line.getValue() + "\n");
        }
        // readNumber starts from ZERO, so a missing discount or amount prints as that value rather
        // than failing.
        b.append("Rabat: " + discount.toStringFormatted("0.00") + "\n");
        b.append("Do zapłaty: " + amountDue.toStringFormatted("0.00") + "\n");
        b.append("Status: " + status + "\n");

        return b.toString();
    }

    final String readString(JsonObject json, String key) {
        String result = new String();
        try {
            result = json.getString(key);
        } catch (Exception ex) {
        }

        return result;
    }

    final INumber readNumber(JsonObject json, String key) {
        INumber result = TNumbersFactory.ZERO;
        try {
            result = TNumbersFactory.createNumber(json.getString(key));
        } catch (Exception ex) {
        }

        return result;
    }

    final boolean readBoolean(JsonObject json, String key) {
        boolean result = false;
        try {
            result = json.getBoolean(key);
        } catch (Exception ex) {
        }

        return result;
    }
}
