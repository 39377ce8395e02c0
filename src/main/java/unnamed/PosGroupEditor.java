/*
 * Edits a copy of a group node: getName and setName act on the copy, and commit writes its name
 * into the node passed to the constructor.
 */
package unnamed;

public class PosGroupEditor implements PosGroupForm {
   private boolean committed = false;
   private PaymentFormNode original = null;
   private PaymentFormNode draft = null;

   @Override
   public void commit() {
      this.draft.setName(this.original.getName());
      this.committed = true;
   }

   /**
    * Does nothing; edits live only in the copy, so the passed node stays unchanged.
    */
   @Override
   public void cancel() {
   }

   @Override
   public String getName() {
      return this.original.getName();
   }

    @Override
   public void setName(String name) {
      this.original.setName(name);
   }

   PosGroupEditor(PaymentFormNode group) {
      this.draft = group;
      this.original = group.copy();
   }
}
