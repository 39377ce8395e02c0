/*
 * Implements DocumentData as a small mutable record. Setters store a description, amount,
 * quantity, label and label-print mode, and the getters return them under the interface's names:
 * the description as the document number, the label as the note, the amount as the net total, and
 * the quantity as the price info. addAmount adds onto the stored amount. The other getters return
 * null, an empty string, zero, -1 or a newly built empty value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Document data holding a description, an amount, a quantity and a label;
 * the other values are empty
 */
class TransactionRecord2 implements DocumentData {

   /**
    * The sum that add returns is stored back, so starting from ZERO, adding 2.50 and then 1.25
    * leaves 3.75. If setAmount stored null, this call fails.
    */
   void addAmount(INumber o) {
       amount = amount.add(o);
   }

   @Override
   public String getDocNumber() {
       return description;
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
   public INumber getGrossTotal() {
       return null;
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
   public String getCode() {
       return "";
   }

   @Override
   public String getReference() {
       return null;
   }

   @Override
   public Integer getPaymentId() {
       return null;
   }

   @Override
   public String getNote() {
       return label;
   }

   @Override
   public INumber getNetTotal() {
       return amount;
   }

   @Override
   public QuantityInfo getPriceInfo() {
       return quantity;
   }

   @Override
   public String getOrderNumber() {
       return null;
   }

   @Override
   public VatRate5 getStatus() {
       return null;
   }

    private String description = "";
    private INumber amount = TNumbersFactory.ZERO;
    /**
     * Starts as a wrapped ZERO, so getPriceInfo is non-null before setQuantity is called.
     */
    private NumberWithFlag quantity = new NumberWithFlag(TNumbersFactory.ZERO);
    private String label = "";
    private LabelPrintMode recordType = LabelPrintMode.None;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQuantity(INumber value) {
        // Each call wraps the value in a new NumberWithFlag rather than changing the old one.
        this.quantity = new NumberWithFlag(value);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmount(INumber value) {
        this.amount = value;
    }

    public void setRecordType(LabelPrintMode recordType) {
        this.recordType = recordType;
    }

    @Override
    public QuantityInfo getQuantityInfo() {
        return null;
    }

    @Override
    public Value2 getItemId() {
        // Calls DataUtils.newIdentifier() on every call instead of storing one identifier.
        return DataUtils.newIdentifier();
    }

    @Override
    public ValueList3 getSource() {
        // Builds a new empty STRUCT value on each call.
        return new StructValue(DataType4.STRUCT);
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
        // A null passed to setRecordType reads back as None, so callers never get null here.
        return recordType == null? LabelPrintMode.None: recordType;
    }

    @Override
    public Integer getPriority() {
        // Always -1, whatever the other fields hold.
        return -1;
    }

    @Override
    public Value2[] getItemIds() {
        return new Value2[0];
    }
}
