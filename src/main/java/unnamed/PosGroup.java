/*
 * Holds a POS group's id, name and deleted flag, built from a row or fresh with a new identifier.
 * toRow writes the fields into a new FieldStruct, and copy returns a duplicate with its own id and
 * name.
 */
package unnamed;

public class PosGroup implements PaymentFormNode {
   private Value2 posGroupId;
   private String name;
   private boolean deleted;
    
    @Override
   public FieldAccessor toRow() {
      FieldStruct row = new FieldStruct();
      // The id itself goes into the row, not a copy.
      row.setIdentifier("posgroupid", this.posGroupId);
      row.setString("name", this.name);
      row.setBoolean("isDeleted", this.deleted);
      return row;
   }

    @Override
   public String getName() {
      return this.name;
   }

    @Override
   public Value2 getId() {
      return this.posGroupId;
   }

    @Override
   public void setName(String name) {
      this.name = new String(name);
   }

    @Override
   public PaymentFormNode copy() {
      PosGroup copy = new PosGroup();
      // The id is duplicated with Value2.copy, so the two groups share no Value2 instance.
      copy.posGroupId = this.posGroupId.copy();
      copy.name = new String(this.name);
      copy.deleted = this.deleted;
      return copy;
   }

   protected PosGroup(FieldAccessor row) throws DataException {
      this.posGroupId = row.getValue("posgroupid");
      this.name = row.getString("name");
      this.deleted = row.getBoolean("IsDeleted");
   }

   protected PosGroup() {
      // New groups get a fresh identifier and an empty name.
      this.posGroupId = DataUtils.newIdentifier();
      this.name = "";
      this.deleted = false;
   }
}
