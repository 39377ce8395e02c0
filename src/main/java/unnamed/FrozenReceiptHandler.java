/*
 * Listens for FROZEN_RECEIPT format changes and reloads the owning registry's cache from the
 * changed view.
 */
package unnamed;

class FrozenReceiptHandler implements FormatChangeListener {

   final FrozenReceiptRegistry owner;

   FrozenReceiptHandler( FrozenReceiptRegistry owner ) {
      this.owner = owner;
   }

   @Override
   public DbObjectType2 getType() {
      return DbObjectType2.FROZEN_RECEIPT;
   }

   @Override
   public void onChange( RefreshableView view, boolean found ) {
      this.owner.cache.load(view);
   }
}
