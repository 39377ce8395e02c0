/*
 * Holds the mutable state of a document being built: identifiers, counters, flags, INumber money
 * totals and many item lists, all public fields that callers read and write directly. The
 * constructor sets every amount to TNumbersFactory.ZERO and gives every list except sections an
 * empty ArrayList, so callers can add and sum without null checks on those. Most Integer ids stay
 * null until they are set.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocumentDraft {

    public DocumentText mainItem = null;
    /**
     * Unlike the other Integer fields, which start null, ownerId starts at boxed 0.
     */
    public Integer ownerId = 0;
    public int lineCount = 0;
    public int totalCount = 0;
    public int mode;
    public INumber netAmount;
    public INumber grossAmount;
    public int precision = 0;
    public int status;
    public INumber taxAmount;
    public INumber discountAmount;
    public INumber paidAmount;
    public Integer paymentId;
    public Integer seriesId;
    public Integer numberId;
    public DepositDocument parameters;
    public int phase;
    /**
     * Boolean rather than boolean, and the constructor leaves it null, so readers must handle a
     * third, unset state besides true and false.
     */
    public Boolean confirmed;
    public DepositDocument deletedDocument;
    public ReceiptWithItems settings;
    public DocumentText sourceItem;
    public DocumentText targetItem;
    public DocumentText counterItem;
    public DocumentText reference;
    /**
     * These are raw ArrayLists, so the compiler fixes no element type; readers cast what they take
     * out.
     */
    public ArrayList lines;
    public ArrayList payments;
    public ArrayList taxes;
    public ArrayList discounts;
    public ArrayList warnings;
    public ArrayList subItems;
    public ArrayList extras;
    public ArrayList history;
    public ArrayList attachments;
    public ArrayList changes;
    public ArrayList errors;
    public ArrayList links;
    public ArrayList groups;
    public ArrayList sections;
    public Integer typeId;
    public Integer userId;
    public Integer branchId;
    public Integer cashRegisterId;
    public ArrayList summaries;
    public ArrayList pending;
    public INumber pointsTotal;
    public int version;
    public int copies;
    public boolean printed;
    public boolean locked;
    public boolean cancelled;
    public boolean exported;
    public String comment;
    public ItemKind2 fiscalFlag;
    public ArrayList deletedItems;
    public ArrayList deletedVatAmounts;
    public ArrayList details;
    public ArrayList exchangeRates;
    public ArrayList recipeBatches;
    public Integer manager;
    public Integer owner;
    public Integer orderDocId;
    public Integer previousDocId;
    public int stationId;
    public int shiftNumber;
    public INumber serviceTax;
    public boolean stockReset;
    public boolean withPrices;
    public INumber totalBill;
    public INumber totalPrePaid;
    public Integer totalBillCount;
    public Integer couponsUsed;
    public INumber couponsValue;
    public INumber totalItemQuantity;
    public INumber deletedTotal;
    public int deletedCount;
    public Integer accountId;

    /**
     * Fields not assigned here keep their declared initializers or Java defaults: ints are 0,
     * booleans false, and references null. Examples are typeId, reference, mainItem, stockReset
     * and exported.
     */
    public DocumentDraft() {
        // Each money and quantity total starts at the shared TNumbersFactory.ZERO value, never
        // null.
        pointsTotal = TNumbersFactory.ZERO;
        version = 0;
        mode = 0;
        netAmount = TNumbersFactory.ZERO;
        grossAmount = TNumbersFactory.ZERO;
        paidAmount = TNumbersFactory.ZERO;
        status = 0;
        taxAmount = TNumbersFactory.ZERO;
        discountAmount = TNumbersFactory.ZERO;
        paymentId = null;
        seriesId = null;
        numberId = null;
        // parameters always gets an instance here, while deletedDocument stays null.
        parameters = new DepositDocument();
        phase = 0;
        confirmed = null;
        deletedDocument = null;
        settings = null;
        payments = new ArrayList();
        lines = new ArrayList();
        extras = new ArrayList();
        taxes = new ArrayList();
        discounts = new ArrayList();
        warnings = new ArrayList();
        subItems = new ArrayList();
        history = new ArrayList();
        attachments = new ArrayList();
        changes = new ArrayList();
        errors = new ArrayList();
        links = new ArrayList();
        groups = new ArrayList();
        summaries = new ArrayList();
        pending = new ArrayList();
        deletedItems = new ArrayList();
        deletedVatAmounts = new ArrayList();
        details = new ArrayList();
        exchangeRates = new ArrayList();
        recipeBatches = new ArrayList();
        serviceTax = TNumbersFactory.ZERO;
        totalBill = TNumbersFactory.ZERO;
        totalPrePaid = TNumbersFactory.ZERO;
        couponsValue = TNumbersFactory.ZERO;
        totalItemQuantity = TNumbersFactory.ZERO;
        deletedTotal = TNumbersFactory.ZERO;
        sourceItem = null;
        targetItem = null;
        counterItem = null;
        copies = 0;
        printed = false;
        locked = false;
        cancelled = false;
        comment = null;
        fiscalFlag = ItemKind2.Nie;
        // sections is the one list left null. Code that adds to it must create the list first.
        sections = null;
        cashRegisterId = null;
    }
}
