/*
 * Holds one payment form's settings and converts them to and from a FieldAccessor row. The row
 * constructor loads the fields, getCurrency writes them back into a new FieldStruct, and
 * setCurrency later merges only the id and the deleted flag from another row. Accessor names don't
 * match the fields they touch: isActive returns deleted, isDefault returns readOnly, getCode
 * returns cardServiceName, getExternalId returns couponServiceName and isReadOnly returns
 * authorization, so check each one's field before changing it. setHidden builds a new instance and
 * copies the id only when asked.
 */
package unnamed;

class PaymentForm4 implements PaymentForm3 {
   private Value2 paymentFormId = null;
   private String name = "";
   /**
    * The type also decides which of the two service-name fields is written to and read from the
    * PaymentServiceName column.
    */
   private PaymentFormType type = PaymentFormType.CASH;
   private boolean changeAllowed = true;
   private boolean authorization = false;
   private boolean deleted = false;
   private boolean readOnly = false;
   private String externalId = null;
   private String cardServiceName = "";
   private String couponServiceName = "";
   /**
    * Null means no ordinal column is written by getCurrency.
    */
   private Integer sortOrder = null;

   @Override
   public PaymentForm3 setHidden(boolean retainDetails) {
      // Starting from the no-arg constructor gives the copy a fresh identifier, which is replaced
      // below only when retainDetails is true.
      PaymentForm4 copy = new PaymentForm4();
      copy.deleted = this.deleted;
      copy.readOnly = this.readOnly;
      copy.name = this.name;
      copy.type = this.type;
      copy.changeAllowed = this.changeAllowed;
      // externalId may be null, so it is duplicated only when set; otherwise the copy keeps null.
      if (this.externalId != null) {
         copy.externalId = new String(this.externalId);
      }

      copy.cardServiceName = new String(this.cardServiceName);
      copy.couponServiceName = new String(this.couponServiceName);
      // With retainDetails false the copy keeps its newly generated id and so stands for a
      // different record.
      if (retainDetails) {
         copy.paymentFormId = this.paymentFormId.copy();
      }

      copy.authorization = this.authorization;
      copy.sortOrder = this.sortOrder;
      return copy;
   }

   @Override
   public String getName() {
      return new String(this.name);
   }

   @Override
   public void setName(String name) {
      this.name = name;
   }

   @Override
   public PaymentFormType getMethod() {
      return this.type;
   }

   @Override
   public void setMethod(PaymentFormType type) {
      this.type = type;
   }

   @Override
   public boolean isOpenDrawer() {
      return this.changeAllowed;
   }

   @Override
   public void setActive(boolean changeAllowed) {
      this.changeAllowed = changeAllowed;
   }

   @Override
   public Value2 getData() {
      // Returns a copy of the id; PaymentFormStore compares these copies to find a form's index.
      return this.paymentFormId.copy();
   }

    @Override
   public boolean isActive() {
	  return deleted;
   }

    @Override
   public boolean isDefault() {
	  return readOnly;
   }

    @Override
   public FieldAccessor getCurrency() {
	   FieldStruct row = new FieldStruct();
	  row.setIdentifier("PaymentFormId", this.paymentFormId.copy());
	  row.setString("Name", new String(this.name));
	  row.setBoolean("IsChangeAllowed", new Boolean(this.changeAllowed));
	  // The kind is stored as an integer code through PaymentFormFactory.codeFromKind; the row
	  // constructor reverses it with kindFromCode.
	  row.setInteger("Type", new Integer(PaymentFormFactory.codeFromKind(this.type)));
	  row.setBoolean("IsDeleted", new Boolean(this.deleted));
	  row.setBoolean("IsReadOnly", new Boolean(false));
      if (this.externalId != null) {
    	  row.setString("ExternalId", new String(this.externalId));
      }

      // Only one PaymentServiceName column exists, so the type picks its source: a CARD form with
      // cardServiceName "A" and couponServiceName "B" writes "A", and "B" is not saved; any other
      // type writes "".
      if (this.type == PaymentFormType.COUPON) {
    	  row.setString("PaymentServiceName", this.couponServiceName);
      } else if (this.type == PaymentFormType.CARD) {
    	  row.setString("PaymentServiceName", this.cardServiceName);
      } else {
    	  row.setString("PaymentServiceName", "");
      }

	  row.setBoolean("IsAuthorization", this.authorization);
      // Left out when null, which matches the hasValue check in the row constructor.
      if (this.sortOrder != null) {
    	  row.setInteger("ordinal", this.sortOrder);
      }

      return row;
   }
    
    @Override
    public void setCurrency(FieldAccessor currency) throws DataException {     
        // An existing id is kept; only a null id is replaced by the row's PaymentFormId. The
        // deleted flag is updated on every call, and a DataException from the accessor propagates,
        // possibly after the id was already adopted.
        if (paymentFormId.isNull()) {
            paymentFormId = currency.getValue("PaymentFormId").copy();
        }
        
        deleted = currency.getBoolean("IsDeleted");
         
    }

   @Override
   public String getDescription() {
      return this.externalId;
   }

   @Override
   public void setDescription(String externalId) {
      // Calling new String on a null argument throws NullPointerException.
      this.externalId = new String(externalId);
   }

   @Override
   public String getCode() {
      return this.cardServiceName;
   }

   @Override
   public void setCode(String cardServiceName) {
      // A null argument throws NullPointerException here, as in setDescription.
      this.cardServiceName = new String(cardServiceName);
   }

   @Override
   public String getExternalId() {
      return this.couponServiceName;
   }

   @Override
   public void setExternalId(String couponServiceName) {
      // Stores the reference as given, with no duplicate made.
      this.couponServiceName = couponServiceName;
   }

   @Override
   public boolean isReadOnly() {
      return this.authorization;
   }

   @Override
   public void setReadOnly(boolean authorization) {
      this.authorization = authorization;
   }

    @Override
   public Integer getSortOrder() {
      return this.sortOrder;
   }

   PaymentForm4(FieldAccessor row) {
      // A DataException stops loading at the failing read; it is printed and the object keeps the
      // values read so far plus the field defaults.
      try {
         this.paymentFormId = row.getValue("PaymentFormId");
         this.name = row.getString("Name");
         this.changeAllowed = row.getBoolean("IsChangeAllowed");
         this.type = PaymentFormFactory.kindFromCode(row.getInteger("Type"));
         this.deleted = row.getBoolean("IsDeleted");
         this.readOnly = row.getBoolean("IsReadOnly");
         // Optional columns are checked with hasField; when absent, externalId stays null, the
         // service names stay "" and authorization stays false.
         if (row.hasField("ExternalId")) {
            this.externalId = row.getString("ExternalId");
         }

         // The single PaymentServiceName value goes to the card or coupon field by type; for other
         // types it is ignored.
         if (row.hasField("PaymentServiceName")) {
            if (this.type == PaymentFormType.CARD) {
               this.cardServiceName = row.getString("PaymentServiceName");
            } else if (this.type == PaymentFormType.COUPON) {
               this.couponServiceName = row.getString("PaymentServiceName");
            }
         }

         if (row.hasField("IsAuthorization")) {
            this.authorization = row.getBoolean("IsAuthorization");
         }

         // Presence is tested with hasValue rather than hasField, and the raw object is turned
         // into an Integer by DataUtils.toInteger.
         if (row.hasValue("ordinal")) {
            this.sortOrder = DataUtils.toInteger(row.getObject("ordinal"));
         }
      } catch (DataException e) {
         e.printStackTrace();
      }
   }

   PaymentForm4() {
      // A fresh identifier, so a new form never shares an id with a loaded one.
      this.paymentFormId = DataUtils.newIdentifier();
      this.deleted = false;
      this.readOnly = false;
   }
}
