/*
 * Holds a printer's ids, name, external id, number, device type and deleted flag, read from a row
 * or set to defaults, and writes them back with toRow. The device type is stored as an integer
 * code through PrinterFactory.typeToCode and codeToType. Setters for strings and the group id
 * store copies, while getters return the fields themselves. copy gives PrinterEditor a separate
 * object to edit before committing to this one.
 */
package unnamed;

public class PosPrinter implements PaymentForm5 {
   private Value2 printerId;
   private Value2 posGroupId;
   private String name;
   /**
    * Set only by the row constructor and never written by toRow.
    */
   private String deviceName = "";
   private String externalId;
   private int number;
   private DeviceType2 printerType;
   private boolean deleted;
    
    @Override
   public FieldAccessor toRow() {
	   FieldStruct row = new FieldStruct();
	  row.setIdentifier("PrinterId", this.printerId);
	  row.setIdentifier("posgroupid", this.posGroupId);
	  row.setString("name", this.name);
	  row.setString("externalId", this.externalId);
	  row.setInteger("number", this.number);
	  row.setBoolean("isDeleted", this.deleted);
	  // PriceChecker, AndroBiller and Reserved have no case in typeToCode and are written as -1,
	  // which codeToType reads back as Reserved.
	  row.setInteger("PosPremiumType", PrinterFactory.typeToCode(this.printerType));
      return row;
   }

   @Override
   public String getExternalId() {
      return this.externalId;
   }

   @Override
   public Value2 getPrinterId() {
      return this.printerId;
   }

   @Override
   public String getName() {
      return this.name;
   }

    @Override
   public Value2 getPosGroupId() {
      return this.posGroupId;
   }

    @Override
   public int getNumber() {
      return this.number;
   }

   @Override
   public DeviceType2 getType() {
      return this.printerType;
   }

   @Override
   public boolean isPosAdmin() {
      // True only for PosAdminBackOffice, code 1.
      return this.printerType == DeviceType2.PosAdminBackOffice;
   }

    @Override
   public void setExternalId(String externalId) {
      this.externalId = new String(externalId);
   }

    @Override
   public void setName(String name) {
      this.name = new String(name);
   }

    @Override
   public void setNumber(int number) {
      this.number = number;
   }

    @Override
   public PaymentForm5 copy() {
      PosPrinter copy = new PosPrinter();
      // Ids go through Value2.copy, so the duplicate shares no identifier object with this
      // printer.
      copy.printerId = this.printerId.copy();
      copy.posGroupId = this.posGroupId.copy();
      copy.name = new String(this.name);
      copy.number = this.number;
      copy.printerType = this.printerType;
      copy.externalId = new String(this.externalId);
      copy.deleted = this.deleted;
      return copy;
   }

    @Override
   public void setPosGroupId(Value2 posGroupId) {
      // Stores a copy, so later changes to the caller's Value2 don't reach this printer.
      this.posGroupId = posGroupId.copy();
   }

   

   /**
    * Reads DeviceName only when hasField reports true; otherwise it stays "".
    */
   protected PosPrinter(FieldAccessor row) throws DataException {
      this.printerId = row.getValue("PrinterId");
      this.posGroupId = row.getValue("posgroupid");
      this.name = row.getString("name");
      this.externalId = row.getString("externalId");
      this.number = row.getInteger("number");
      this.deleted = row.getBoolean("IsDeleted");
      if (row.hasField("DeviceName")) {
         this.deviceName = row.getString("DeviceName");
      }

      // Any code outside 0..5 becomes Reserved.
      this.printerType = PrinterFactory.codeToType(row.getInteger("PosPremiumType"));
   }

   public PosPrinter() {
      this.printerId = DataUtils.newIdentifier();
      // The group id also starts as a fresh identifier; the number starts at 1 and the type at
      // PosPrinter, code 0.
      this.posGroupId = DataUtils.newIdentifier();
      this.name = "";
      this.externalId = "";
      this.number = 1;
      this.printerType = DeviceType2.PosPrinter;
      this.deleted = false;
   }

    @Override
    public String getDeviceName() {
        return deviceName;
    }
    
}
