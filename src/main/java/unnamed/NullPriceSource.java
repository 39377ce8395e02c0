/*
 * A ColumnInfo2 named after its owner: getTableName and getAlias both return the owner's name
 * field, getDefault and both Value2 getters return null, and isNullable is false.
 */
package unnamed;

 class NullPriceSource implements ColumnInfo2 {
   final TransactionContext2 owner;

   NullPriceSource(TransactionContext2 owner) {
      this.owner = owner;
   }

   @Override
   public String getTableName() {
      return owner.name;
   }

   @Override
   public String getAlias() {
      return owner.name;
   }

   @Override
   public CalendarDate getDefault() {
      return null;
   }

   @Override
   public boolean isNullable() {
      return false;
   }

   @Override
   public Value2 getForeground() {
      return null;
   }

   @Override
   public Value2 getBackground() {
      return null;
   }
}
