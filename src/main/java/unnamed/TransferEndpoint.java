/*
 * Holds the id and name of one side of a recipe transfer, with a reference to the task that loaded
 * it.
 */
package unnamed;

class TransferEndpoint implements ProductRef {
   TransferEndpoint(LoadRecipeTransfersTask parent, Value2 id, String name) {
      this.owner = parent;

      // Both defaults are overwritten by the arguments on the next lines.
      this.id = null;
      this.name = "";
      this.id = id;
      this.name = name;
   }

   private Value2 id;
   private String name;

   public String getName() {
      return name;
   }

   public Value2 getId() {
      return id;
   }

   final LoadRecipeTransfersTask owner;
}
