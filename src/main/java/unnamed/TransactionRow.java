/*
 * Immutable record: the constructor fills all nine final fields and each getter returns its field
 * unchanged, with no validation or formatting.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * One dispenser transaction as the transaction history shows it: operation date and time, cashier,
 * dispenser, transaction kind, receipt number, fuel name, quantity and value.
 */
public class TransactionRow {

    /**
     * Date and time stay as the caller's strings; nothing here parses or checks them.
     */
    private final String date;
    private final String time;
    private final String cashier;
    /**
     * The dispenser is a plain int, and no range is enforced.
     */
    private final int dispenser;
    private final String transactionType;
    private final String receiptNumber;
    private final String fuelName;
    /**
     * Quantity and value are held as BigDecimal exactly as passed in, and null is accepted.
     */
    private final BigDecimal fuelQuantity;
    private final BigDecimal fuelValue;

    /**
     * Each argument is stored as given, nulls included, into the field of the same name.
     */
    public TransactionRow(String date, String time, String cashier, int dispenser, String transactionType,
            String receiptNumber, String fuelName, BigDecimal fuelQuantity, BigDecimal fuelValue) {
        this.date = date;
        this.time = time;
        this.cashier = cashier;
        this.dispenser = dispenser;
        this.transactionType = transactionType;
        this.receiptNumber = receiptNumber;
        this.fuelName = fuelName;
        this.fuelQuantity = fuelQuantity;
        this.fuelValue = fuelValue;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCashier() {
        return cashier;
    }

    public int getDispenser() {
        return dispenser;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getFuelName() {
        return fuelName;
    }

    public BigDecimal getFuelQuantity() {
        return fuelQuantity;
    }

    public BigDecimal getFuelValue() {
        return fuelValue;
    }
}
