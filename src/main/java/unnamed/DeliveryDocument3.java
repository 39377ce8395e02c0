/*
 * Builds a read-only delivery document from a FieldAccessor record so it can be handed on as an
 * ImportResult. The constructor first sets defaults. It then overwrites each field whose key is
 * present in the record, and turns every row of the DocItems table into a DeliveryDocumentItem2
 * that keeps a reference back to this document. Text values for document type and payment type are
 * matched case-insensitively against enum constants by two private helpers. After construction
 * nothing in the class changes its state: the remaining methods are getters, and some of them
 * return fixed values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Klasa pomocnicza pozwalająca zmapować strukturę dokumentu dostawy
 */
public class DeliveryDocument3 implements ImportResult
{
    private String number;
    private String senderName;
    private String senderAddress;
    private String senderTown;
    private String senderBankAccount;
    private String docId;
    private String docNumber;
    private String senderPostalCode;
    private String senderStoreChainNumber;
    private String recipientPostalCode;
    private String recipientTown;
    private String senderNip;
    private String description;
    private String senderPhone;
    private String recipientName;
    private String recipientAddress;
    private String recipientBankAccount;
    private String recipientPhone;
    private String recipientStoreChainNumber;
    private String recipientNip;
    /**
     * Stays edtDostawaWewnetrzna unless docType names another DocumentEditType constant.
     */
    private DocumentEditType type;
    private CalendarDate docDate;
    private Integer priceLevel;
    private CalendarDate issueDateTime;
    private boolean changedByFifo;
    /**
     * Starts as a fresh identifier from DataUtils.newIdentifier and is replaced only when
     * CustomerId holds a non-null value.
     */
    private Value2 customerId;
    private String operatorExtId;
    private boolean active;
    private CalendarDate lastUpdate;
    private int paymentTime;
    /**
     * Set by parsePaymentType; stays null when PaymentType is absent, null, or matches no
     * PaymentFormType constant.
     */
    private PaymentFormType paymentType;
    /**
     * Raw list with one DeliveryDocumentItem2 per DocItems row, in table order; getItem casts each
     * entry back to DocumentData.
     */
    private ArrayList items; // pozycje dokumentu
    /**
     * Taken only from the first DocItems row; stays false when the table is empty or that row
     * lacks the key.
     */
    private boolean sourcePurchaseValueBrutto;
    private boolean sourceRetailValueBrutto;

    /**
     * Reads each header value by key; the defaults assigned first are what callers see for any key
     * the record does not contain.
     */
    DeliveryDocument3(FieldAccessor deliverAccessor) throws DataException {
        this.description = "";
        this.type = DocumentEditType.edtDostawaWewnetrzna;
        this.changedByFifo = false;
        this.customerId = DataUtils.newIdentifier();
        this.operatorExtId = "";
        this.active = false;
        this.paymentTime = 0;
        this.paymentType = null;
        this.items = new ArrayList();
        this.sourcePurchaseValueBrutto = false;
        this.sourceRetailValueBrutto = false;
        // Both checks matter: a key that exists with a null value keeps the default type instead
        // of reaching parseType.
        if(deliverAccessor.hasField("docType") && deliverAccessor.getString("docType") != null)
            parseType(deliverAccessor.getString("docType"));
        if(deliverAccessor.hasField("ChangedByFifo") && deliverAccessor.getBoolean("ChangedByFifo") != null)
            this.changedByFifo = deliverAccessor.getBoolean("ChangedByFifo");
        if(deliverAccessor.hasField("CustomerId") && deliverAccessor.getValue("CustomerId") != null)
            this.customerId = deliverAccessor.getValue("CustomerId");
        if(deliverAccessor.hasField("OperatorExtId") && deliverAccessor.getObject("OperatorExtId") != null)
            this.operatorExtId = deliverAccessor.getString("OperatorExtId");
        // One value feeds both number and docNumber, so getDocNumber and getExternalDocNumber
        // return the same text.
        if(deliverAccessor.hasField("docnumber") && deliverAccessor.getString("docnumber") != null)
        {
            this.number = deliverAccessor.getString("docnumber");
            this.docNumber = deliverAccessor.getString("docnumber");
        }
        if(deliverAccessor.hasField("Description") && deliverAccessor.getString("Description") != null)
            this.description = deliverAccessor.getString("Description");
        // A missing docid gives an empty string; a present key is copied as is, even if its value
        // is null.
        if (deliverAccessor.hasField("docid"))
            this.docId = deliverAccessor.getString("docid");
        else
            this.docId = "";
        // Unlike IssueDateTime and LastUpdate, DocDate gets no fallback to the current time.
        this.docDate = DateFactory.fromDate(deliverAccessor.getDate("DocDate"));
        // A missing or null IssueDateTime falls back to the current moment from DateFactory.now.
        if(deliverAccessor.hasField("IssueDateTime") && deliverAccessor.getDate("IssueDateTime") != null)
            this.issueDateTime = DateFactory.fromDate(deliverAccessor.getDate("IssueDateTime"));
        else
            this.issueDateTime = DateFactory.now();
        if(deliverAccessor.hasField("PriceLevel") && deliverAccessor.getInteger("PriceLevel") != null)
            this.priceLevel = deliverAccessor.getInteger("PriceLevel");
        else
            this.priceLevel = null;
        // Only absence of the key triggers the fallback to now; a present key is converted
        // whatever its value.
        if(deliverAccessor.hasField("LastUpdate"))
            this.lastUpdate = DateFactory.fromDate(deliverAccessor.getDate("LastUpdate"));
        else
            this.lastUpdate = DateFactory.now();
        // The DocItems table is fetched before the loop, and each of its rows is cast to
        // FieldAccessor below.
        ValueList3 list = deliverAccessor.getTable("DocItems");
        if(deliverAccessor.hasField("PaymentType") && deliverAccessor.getString("PaymentType") != null)
            parsePaymentType(deliverAccessor.getString("PaymentType"));
        // Items are appended in row order, so getItem(i) corresponds to row i of DocItems.
        for(int i = 0; i < list.size(); i++)
        {
            FieldAccessor accessor = (FieldAccessor)list.getItem(i);
            // Passing this lets each item keep a reference to the document that owns it.
            this.items.add(new DeliveryDocumentItem2(this, accessor));
            // The two brutto flags come from row 0 only; the same keys in later rows are not read
            // here.
            if (i == 0) {
                if(accessor.hasField("IsSourcePurchaseValueBrutto"))
                    this.sourcePurchaseValueBrutto = accessor.getBoolean("IsSourcePurchaseValueBrutto");
                if(accessor.hasField("IsSourceRetailValueBrutto"))
                    this.sourceRetailValueBrutto = accessor.getBoolean("IsSourceRetailValueBrutto");
            }
        }
        // Without a non-null PaymentTime the value stays 0.
        if(deliverAccessor.hasField("PaymentTime") && deliverAccessor.getInteger("PaymentTime") != null)
            this.paymentTime = deliverAccessor.getInteger("PaymentTime");
        // From here on, sender and recipient keys are checked only for presence, so a present key
        // holding null sets the field to null.
        if(deliverAccessor.hasField("SenderName"))
            this.senderName = deliverAccessor.getString("SenderName");
        if(deliverAccessor.hasField("SenderAddres"))
            this.senderAddress = deliverAccessor.getString("SenderAddres");
        if(deliverAccessor.hasField("SenderSenderPostalCode"))
            this.senderPostalCode = deliverAccessor.getString("SenderSenderPostalCode");
        if(deliverAccessor.hasField("SenderTown"))
            this.senderTown = deliverAccessor.getString("SenderTown");
        // SenderStreet is read after SenderAddres and overwrites senderAddress when both keys
        // exist. getSenderStreet therefore returns whichever of the two was read last.
        if(deliverAccessor.hasField("SenderStreet"))
            this.senderAddress = deliverAccessor.getString("SenderStreet");
        if(deliverAccessor.hasField("SenderBankingAccount"))
            this.senderBankAccount = deliverAccessor.getString("SenderBankingAccount");
        if(deliverAccessor.hasField("SenderPhoneNumber"))
            this.senderPhone = deliverAccessor.getString("SenderPhoneNumber");
        if(deliverAccessor.hasField("SenderStoreChainNuber"))
            this.senderStoreChainNumber = deliverAccessor.getString("SenderStoreChainNuber");
        if(deliverAccessor.hasField("ReceipientName"))
            this.recipientName = deliverAccessor.getString("ReceipientName");
        if(deliverAccessor.hasField("ReceipientAddres"))
            this.recipientAddress = deliverAccessor.getString("ReceipientAddres");
        if(deliverAccessor.hasField("RecipientPostalCode"))
            this.recipientPostalCode = deliverAccessor.getString("RecipientPostalCode");
        if(deliverAccessor.hasField("RecipientPostalCode"))
            this.recipientPostalCode = deliverAccessor.getString("RecipientPostalCode");
        if(deliverAccessor.hasField("RecipientTown"))
            this.recipientTown = deliverAccessor.getString("RecipientTown");
        // Same order rule as for the sender: RecipientStreet, read last, wins over
        // ReceipientAddres.
        if(deliverAccessor.hasField("RecipientStreet"))
            this.recipientAddress = deliverAccessor.getString("RecipientStreet");
        if(deliverAccessor.hasField("RecipientBankingAccount"))
            this.recipientBankAccount = deliverAccessor.getString("RecipientBankingAccount");
        if(deliverAccessor.hasField("RecipientPhoneNumber"))
            this.recipientPhone = deliverAccessor.getString("RecipientPhoneNumber");
        if(deliverAccessor.hasField("RecipientStoreChainNuber"))
            this.recipientStoreChainNumber = deliverAccessor.getString("RecipientStoreChainNuber");
        if(deliverAccessor.hasField("RecipientNip"))
            this.recipientNip = deliverAccessor.getString("RecipientNip");
        if(deliverAccessor.hasField("SenderNIP"))
            this.senderNip = deliverAccessor.getString("SenderNIP");
        // IsActive may arrive as an integer or a boolean. For DataType4.INTEGER any non-zero value
        // means active: 2 gives true, 0 gives false. Any other type is read with getBoolean.
        if (deliverAccessor.hasField("IsActive")) {
            if (deliverAccessor.getType("IsActive") == DataType4.INTEGER)
                this.active = deliverAccessor.getInteger("IsActive") != 0;
            else
                this.active = deliverAccessor.getBoolean("IsActive");
        }
    }

    /**
     * Empty: closing has no effect on this document or its items.
     */
    @Override
    public void close()
    {
    }

    @Override
    public String getExternalDocNumber()
    {
        return this.docNumber;
    }

    @Override
    public CalendarDate getCreationDateTime()
    {
        return this.docDate;
    }

    @Override
    public Integer getPriceLevel()
    {
        return this.priceLevel;
    }

    @Override
    public CalendarDate getIssueDateTime()
    {
        return this.issueDateTime;
    }

    @Override
    public String getDocNumber()
    {
        return this.number;
    }

    /**
     * Indexes into the items list; for i outside 0 to getItemCount() minus 1 the ArrayList throws
     * IndexOutOfBoundsException.
     */
    @Override
    public DocumentData getItem(int i)
    {
        return (DocumentData)this.items.get(i);
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public String getRecipientBankingAccount()
    {
        return this.recipientBankAccount;
    }

    @Override
    public String getRecipientName()
    {
        return this.recipientName;
    }

    @Override
    public String getRecipientPhoneNumber()
    {
        return this.recipientPhone;
    }

    @Override
    public String getRecipientPostalCode()
    {
        return this.recipientPostalCode;
    }

    @Override
    public String getRecipientStoreChainNumber()
    {
        return this.recipientStoreChainNumber;
    }

    /**
     * Returns RecipientStreet when it was present, otherwise ReceipientAddres, following the read
     * order in the constructor.
     */
    @Override
    public String getRecipientStreet()
    {
        return this.recipientAddress;
    }

    @Override
    public String getRecipientTown()
    {
        return this.recipientTown;
    }

    @Override
    public String getSenderBankingAccount()
    {
        return this.senderBankAccount;
    }

    @Override
    public String getSenderName()
    {
        return this.senderName;
    }

    @Override
    public boolean isChangedByFifo()
    {
        return this.changedByFifo;
    }

    @Override
    public Value2 getCustomerId()
    {
        return customerId;
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    @Override
    public String getSenderPhoneNumber()
    {
        return this.senderPhone;
    }

    @Override
    public String getSenderPostalCode()
    {
        return this.senderPostalCode;
    }

    @Override
    public String getSenderStoreChainNumber()
    {
        return this.senderStoreChainNumber;
    }

    @Override
    public String getSenderStreet()
    {
        return this.senderAddress;
    }

    @Override
    public String getSenderTown()
    {
        return this.senderTown;
    }

    @Override
    public DocumentEditType getDocumentType()
    {
        return this.type;
    }

    @Override
    public CalendarDate getLastUpdate()
    {
        return this.lastUpdate;
    }

    /**
     * Always null, whatever record built the document.
     */
    @Override
    public String getEdiOriginalClearedDocumentNumber()
    {
        return null;
    }

    /**
     * Resets type to the internal delivery default, then scans DocumentEditType.values() in
     * declaration order. It stops at the first constant whose toString equals typeText ignoring
     * case, so a text that matches nothing leaves the default in place.
     */
    private void parseType(String typeText)
    {
        boolean isFound = false;
        this.type = DocumentEditType.edtDostawaWewnetrzna;
        DocumentEditType values[] = DocumentEditType.values();
        for (int i = 0; i < values.length && !isFound; i++)
            if (typeText.compareToIgnoreCase(values[i].toString()) == 0) {
                isFound = true;
                this.type = values[i];
            }
    }

    /**
     * Same case-insensitive scan over PaymentFormType. Unlike parseType it sets no default first,
     * so an unmatched text leaves paymentType at the null set by the constructor.
     */
    private void parsePaymentType(String paymentTextType)
    {
        boolean isFound = false;
        PaymentFormType values[] = PaymentFormType.values();
        for (int i = 0; i < values.length && !isFound; i++)
            if (paymentTextType.compareToIgnoreCase(values[i].toString()) == 0) {
                isFound = true;
                this.paymentType = values[i];
            }
    }

    @Override
    public String getRecipientNip()
    {
        return this.recipientNip;
    }

    @Override
    public String getSenderNip()
    {
        return this.senderNip;
    }

    @Override
    public String getOperatorExtId()
    {
        return this.operatorExtId;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public boolean isSourcePurchaseValueBrutto() {
        return this.sourcePurchaseValueBrutto;
    }

    @Override
    public boolean isSourceRetailValueBrutto() {
        return this.sourceRetailValueBrutto;
    }

    /**
     * This getter and the next two always return null.
     */
    @Override
    public Integer getPriceRetailPurchase()
    {
        return null;
    }

    @Override
    public HashMap getDescriptions()
    {
        return null;
    }

    @Override
    public Value2 getLinkedCustomer()
    {
        return null;
    }
}
