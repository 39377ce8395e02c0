/*
 * Wraps one NMV loyalty transaction as a queued packet, built either from a sale document or from
 * stored values. From a sale document it fills a TransactionPayload with header fields, optional
 * line items and totals over non-service lines. From storage it keeps the stored JSON, which
 * TransactionPayload.toJson2 then returns unchanged. NmvTransactionProcessor.send reads the NMV
 * id, isFullyPaid and toJson to choose between post, patch and delete, while the QueuedPacket
 * methods expose an attempt counter, a name and an XML payload.
 */
package unnamed;

import java.util.Locale;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NmvTransaction implements QueuedPacket {

    private TransactionPayload payload = new TransactionPayload(this);

    final String cachedJson;

    private final SaleDocument source;

    private int errorCounter;

    private final String nmvTransactionId;


    // do tworzenia z bazy
    NmvTransaction(String sequenceNumber, String json, int errorCounter, String nmvTransactionId) {
        this.source = null;
        // A non-null cachedJson makes every JSON output return this stored text, so the payload
        // fields below are never serialized.
        this.cachedJson = json;

        this.payload.sequenceNumber = sequenceNumber;
        this.errorCounter = errorCounter;
        this.nmvTransactionId = nmvTransactionId;

        // Nulling totalAmount is what sends isFullyPaid to the stored JSON instead of the payload.
        this.payload.description = null;
        this.payload.notes = null;
        this.payload.documentNumber = null;
        this.payload.customer = null;
        this.payload.totalAmount = null;
        this.payload.balance = null;
        this.payload.paidAmount = null;
        this.payload.issueDate = null;
    }

    // do tworzenia z paragonu
    NmvTransaction(String description, String customer, SaleDocument source, boolean sendProductsArray) {
        this.source = source;
        this.cachedJson = null;
        this.errorCounter = 0;

        // An empty id here makes send post a new transaction; a non-empty one leads to patch or
        // delete.
        nmvTransactionId = source.getTransactionId();

        this.payload.description = description;
        this.payload.customer = customer;
        this.payload.documentNumber = source.getDocumentNumber();
        this.payload.sequenceNumber = source.getSequenceNumber();
        String notes;
        // Notes that cannot be read become an empty string rather than failing the whole
        // transaction.
        try {
            notes = source.getNotes();
        } catch (DiscountException3 ex) {
            notes = "";
        }
        this.payload.notes = notes;
        this.payload.issueDate = source.getDate();

        INumber productTotal = TNumbersFactory.ZERO;
        INumber documentTotal = TNumbersFactory.ZERO;

        // A RuleException2 on one line is printed and the loop continues with the next line.
        for (int i = 0; i < source.getLineCount(); i++) {
            try {
                String name = source.getLineName(i);
                INumber quantity = source.getLineQuantity(i);
                String measureUnit = convertUnit(source.getLineUnitName(i));
                // payload.price = net price
                INumber price = source.getLineNet(i);

                // typ towaru/usługi (service/product)
                boolean isService = source.isExcluded(i) || source.getLineItemType(i) != ItemType.ARTICLE;

                VatRate5 vat = source.getLineVatRate(i);

                // Items are sent only when sendProductsArray is set; the totals below are computed
                // either way.
                if (sendProductsArray) {
                    payload.items.add(new TransactionItem(name, quantity, measureUnit, price, isService, vat));
                }

                // uwzględnij tylko towary fizyczne
                if (!isService) {
                    documentTotal = documentTotal.add(source.getLineNet(i));
                    productTotal = productTotal.add(source.getLineValue(i));
                }
            } catch (RuleException2 ex) {
                ex.printStackTrace();
            }
        }

        // Example: one article with net 10.00 and line value 12.30 gives totalAmount 10.00,
        // paidAmount 12.30 and balance -2.30; a receipt with only service lines gives zeros.
        this.payload.totalAmount = documentTotal;
        this.payload.paidAmount = productTotal;
        this.payload.balance = documentTotal.subtract(productTotal);
    }

    /**
     * Maps a unit name to an NMV unit code by testing substrings and exact matches in a fixed
     * order, where the first match wins and Pcs is the fallback; for example "Litry" lowercases to
     * "litry", contains "litr" and gives L, while "opak." matches nothing and gives Pcs.
     */
    private String convertUnit(String unit) throws DiscountException3
    {
        String sunit = unit.toLowerCase(Locale.getDefault());
        if (sunit.contains("szt")) {
            return "Pcs";
        }
        if (sunit.contains("kg")) {
            return "Kg";
        }
        if (sunit.contains("litr")) {
            return "L";
        }
        if (sunit.compareTo("l") == 0) {
            return "L";
        }
        if (sunit.contains("cm")) {
            return "Cm";
        }
        if (sunit.contains("metr")) {
            return "M";
        }
        if (sunit.compareTo("m") == 0) {
            return "M";
        }
        if (sunit.contains("gram")) {
            return "G";
        }
        if (sunit.compareTo("g") == 0) {
            return "G";
        }
        if (sunit.compareTo("m2") == 0) {
            return "M2";
        }
        if (sunit.contains("m.kw.")) {
            return "M2";
        }
        return "Pcs";
    }

    @Override
    public void markAttempt() {
        // The count is written as TxErrorCounter in getPayload and comes back through the storage
        // constructor.
        errorCounter++;
    }

    @Override
    public int getAttempts() {
        return errorCounter;
    }

    @Override
    public String getName() {
        return TextUtils2.padLeft(payload.sequenceNumber, 9, '0');
    }

    public String getNmvTransactionId() {
        return nmvTransactionId;
    }

    // zapamiętuje identyfikator transakcji NMV dla przyszłych aktualizacji
    public void storeResponse(String nmvTransactionId) {
        // Only the sale document learns the new id; this object's own NMV id is final, and
        // restored entries have no source, so nothing is stored for them.
        if (source != null) {
            source.setUtn(nmvTransactionId);
        }
    }

    boolean isFullyPaid() {
        // Zero or negative net total counts as fully paid, so a sent transaction is deleted; a
        // restored entry has a null totalAmount and reads the total from its stored JSON.
        if (payload.totalAmount == null) {
            com.google.gson.JsonElement total = cachedJson == null ? null
                    : com.google.gson.JsonParser.parseString(cachedJson).getAsJsonObject().get("totalAmount");
            return total == null || total.isJsonNull() || total.getAsBigDecimal().signum() <= 0;
        }
        return !payload.totalAmount.isPositive();
    }

    @Override
    public XmlElement getPayload() {
        // The element carries the attempt count, the NMV id and the JSON, which the storage
        // constructor takes back along with the sequence number.
        XmlElement payloadElement = new XmlElement("TNmvTransaction", "");
        payloadElement.createChild("TxErrorCounter", String.valueOf(errorCounter));
        payloadElement.createChild("NMVTransactionId", nmvTransactionId);
        payloadElement.createChild("JSON", payload.toJson2());
        return payloadElement;
    }

    @Override
    public String toString() {
        return payload.toJson2();
    }

    /**
     * Request body for post and patch in NmvTransactionProcessor.
     */
    String toJson() { return payload.toJson2(); }

}
