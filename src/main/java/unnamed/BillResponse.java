/*
 * Holds one bill-payment reply as a plain mutable bean: each setter stores its value as given,
 * with no check or conversion, and each getter returns it unchanged. The parameter list has no
 * setter, so callers fill it by adding to the list that getParams returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Odpowiedź usługi płatności rachunków na transakcję (doTransaction): kod wyniku, kwoty w groszach,
 * teksty do wydruku i lista parametrów (ParamValue2).
 */
public class BillResponse {

    protected String returnCode;
    /**
     * amount, totalAmount and change are whole ints in grosze, so 12.50 is stored as 1250 and
     * there is no fractional part to round.
     */
    protected int amount;
    protected int totalAmount;
    protected int change;
    protected String description;
    protected String shortDescription;
    protected String printText;
    protected String issuer;
    protected int vatRate;
    protected String details;
    protected String headerNote;
    /** Data transakcji w formacie yyyy-MM-dd HH:mm:ss. */
    protected String date;
    protected int billType;
    /**
     * Raw List, so nothing checks the type of its entries; it stays null until getParams is first
     * called.
     */
    protected List params;

    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Stores null as readily as any text, so a reader of getReturnCode must allow for null.
     */
    public void setReturnCode(String value) {
        this.returnCode = value;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int value) {
        this.amount = value;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int value) {
        this.totalAmount = value;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int value) {
        this.change = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String value) {
        this.shortDescription = value;
    }

    public String getPrintText() {
        return printText;
    }

    public void setPrintText(String value) {
        this.printText = value;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public int getVatRate() {
        return vatRate;
    }

    public void setVatRate(int value) {
        this.vatRate = value;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String value) {
        this.details = value;
    }

    public String getHeaderNote() {
        return headerNote;
    }

    public void setHeaderNote(String value) {
        this.headerNote = value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public int getBillType() {
        return billType;
    }

    /**
     * Any int is accepted; no mapping to a bill kind happens here.
     */
    public void setBillType(int value) {
        this.billType = value;
    }

    /**
     * @return parametry odpowiedzi (ParamValue2); lista jest tworzona przy pierwszym odczycie
     */
    public List getParams() {
        // Creating the list on first read means getParams never returns null. Later calls return
        // the same list, so entries added through one returned reference show up in every later
        // read.
        if (params == null) {
            params = new ArrayList();
        }
        return params;
    }
}
