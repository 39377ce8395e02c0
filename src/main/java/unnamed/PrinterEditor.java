/*
 * Edits a printer through a copy: getters and setters act on the copy, and setPosGroupName turns a
 * group name into an id through the NameIdMapper. commit copies the name, number, external id and
 * group id into the printer passed to the constructor; cancel leaves that printer untouched.
 */
package unnamed;

public class PrinterEditor implements PosPrinterForm {
   private boolean committed = false;
   private PaymentForm5 original = null;
   private PaymentForm5 draft = null;
   private NameIdMapper resolver = null;
       
   @Override
   public void commit() {
      this.draft.setName(this.original.getName());
      this.draft.setNumber(this.original.getNumber());
      this.draft.setExternalId(this.original.getExternalId());
      // The copy's group id is used unless it isNull; then the mapper's default is used if it
      // knows any names, and with no names the printer keeps its current group.
      if (!this.original.getPosGroupId().isNull()) {
         this.draft.setPosGroupId(this.original.getPosGroupId());
      } else if (this.resolver.getNames().length > 0) {
         this.draft.setPosGroupId(this.resolver.getDefaultId());
      }

      this.committed = true;
   }

   @Override
   public void cancel() {
   }
   
   @Override
   public String getExternalId() {
      return this.original.getExternalId();
   }

   @Override
   public String getName() {
      return this.original.getName();
   }

   @Override
   public int getNumber() {
      return this.original.getNumber();
   }

   /**
    * The type has no setter here, and commit never changes it.
    */
   @Override
   public DeviceType2 getType() {
      return this.original.getType();
   }

   @Override
   public void setExternalId(String externalId) {
      this.original.setExternalId(externalId);
   }

   @Override
   public void setName(String name) {
      this.original.setName(name);
   }

   @Override
   public void setNumber(int number) {
      this.original.setNumber(number);
   }

    @Override
   public String[] getNames() {
      return this.resolver.getNames();
   }

   @Override
   public String getPosGroupName() {
      // Shows the copy's current group id as a name.
      return this.resolver.getName(this.original.getPosGroupId());
   }

   @Override
   public void setPosGroupName(String name) throws NameLookupException {
      // If findId throws NameLookupException, setPosGroupId is never reached and the group stays
      // as it was.
      this.original.setPosGroupId(this.resolver.findId(name));
   }
   
   PrinterEditor(PaymentForm5 printer, NameIdMapper mapper) {
      this.draft = printer;
      this.original = printer.copy();
      this.resolver = mapper;
   }
}
