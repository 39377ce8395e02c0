/*
 * Passes each kitchen-line event from the registry's cache on to every listener in the registry's
 * shared list, in the order they were added. The list is read at each event, so listeners added
 * later through addOptionListener receive later events. An exception from one listener stops the
 * loop, so the listeners after it are not told of that event.
 */
package unnamed;

import java.util.Iterator;

class ReceiptEventBroadcaster implements KitchenLineListener {

   final FrozenReceiptRegistry owner;

   ReceiptEventBroadcaster( FrozenReceiptRegistry owner ) {
      this.owner = owner;
   }

   @Override
   public void lineAdded( KitchenLine2 entry ) {
      Iterator itr = this.owner.listeners.iterator();

      while(itr.hasNext()) {
         KitchenLineListener l = (KitchenLineListener)itr.next();
         l.lineAdded(entry);
      }
   }

   @Override
   public void lineRemoved( KitchenLine2 entry ) {
      Iterator itr = this.owner.listeners.iterator();

      while(itr.hasNext()) {
         KitchenLineListener l = (KitchenLineListener)itr.next();
         l.lineRemoved(entry);
      }
   }

   @Override
   public void lineChanged( KitchenLine2 entry ) {
      Iterator itr = this.owner.listeners.iterator();

      while(itr.hasNext()) {
         KitchenLineListener l = (KitchenLineListener)itr.next();
         l.lineChanged(entry);
      }
   }

   @Override
   public void onCountChanged( int count ) {
      Iterator itr = this.owner.listeners.iterator();

      while(itr.hasNext()) {
         KitchenLineListener l = (KitchenLineListener)itr.next();
         l.onCountChanged(count);
      }
   }

   @Override
   public void onStatusChanged( int flags ) {
      Iterator itr = this.owner.listeners.iterator();

      while(itr.hasNext()) {
         KitchenLineListener l = (KitchenLineListener)itr.next();
         l.onStatusChanged(flags);
      }
   }
}
