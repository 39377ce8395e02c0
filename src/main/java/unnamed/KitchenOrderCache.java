package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Kitchen orders of the frozen receipts, kept in memory in the order they were added. An order is
 * found by its key, the container id given when it was created. Every change is passed on to the
 * listener: added, removed or changed order, and the new count when the count changes.
 */
class KitchenOrderCache {

   private final ArrayList items = new ArrayList();
   private final KitchenLineListener listener;
   /** Names handed in through addName, in the order they came. */
   private final ArrayList names = new ArrayList();

   KitchenOrderCache( KitchenLineListener listener ) {
      this.listener = listener;
   }

   synchronized List names() {
      return new ArrayList(names);
   }

   /** The orders, in the order they were added. */
   synchronized List values() {
      return new ArrayList(items);
   }

   synchronized void addName( String name ) {
      names.add(name);
   }

   synchronized void removeName( String name ) {
      names.remove(name);
   }

   synchronized int size() {
      return items.size();
   }

   synchronized KitchenOrderItem get( int index ) {
      return (KitchenOrderItem)items.get(index);
   }

   synchronized KitchenOrderItem findByKey( int key ) {
      for(int i = 0; i < items.size(); i++) {
         KitchenOrderItem item = (KitchenOrderItem)items.get(i);
         if (item.getContainerId() == key) {
            return item;
         }
      }
      return null;
   }

   void add( KitchenOrderItem item ) {
      int count;
      synchronized(this) {
         items.add(item);
         count = items.size();
      }
      listener.lineAdded(item);
      listener.onCountChanged(count);
   }

   /**
    * Takes the new order's state into the order at index (the same entry stays, as
    * FrozenReceiptRegistry.setOption then gives it the frozen receipt's id); listeners see it as
    * changed (their lineRemoved replaces the line of the same key; lineChanged takes the line off).
    */
   void set( int index, KitchenOrderItem item ) {
      KitchenOrderItem entry = get(index);
      entry.copyFrom(item, false);
      listener.lineRemoved(entry);
   }

   void removeAt( int index ) {
      KitchenOrderItem item;
      int count;
      synchronized(this) {
         item = (KitchenOrderItem)items.remove(index);
         count = items.size();
      }
      listener.lineChanged(item);
      listener.onCountChanged(count);
   }

   /**
    * Removes the order with the given key; an unknown key changes nothing.
    */
   void remove( int key ) {
      KitchenOrderItem item = null;
      int count = 0;
      synchronized(this) {
         for(int i = 0; i < items.size(); i++) {
            if (((KitchenOrderItem)items.get(i)).getContainerId() == key) {
               item = (KitchenOrderItem)items.remove(i);
               count = items.size();
               break;
            }
         }
      }
      if (item != null) {
         listener.lineChanged(item);
         listener.onCountChanged(count);
      }
   }

   /**
    * Sets the login of the kitchen operator who took the order.
    */
   void setName( int key, String name ) {
      KitchenOrderItem item = findByKey(key);
      if (item != null) {
         item.operatorLogin = name;
         listener.lineRemoved(item);
      }
   }

   /**
    * Sets the message the kitchen sent with the order.
    */
   void setValue( int key, String value ) {
      KitchenOrderItem item = findByKey(key);
      if (item != null) {
         item.doneMessage = value;
         listener.lineRemoved(item);
      }
   }

   void markDone( int key ) {
      KitchenOrderItem item = findByKey(key);
      if (item != null) {
         item.kitchenStatus = SendStatus.DONE;
         listener.lineRemoved(item);
      }
   }

   /**
    * Takes in the order rows of a view: an inactive row removes its order, an active one replaces
    * the order of the same key (keeping its printed flag) or is added. A view that cannot be read
    * is logged and ends the loading. The view is closed after.
    */
   void load( RefreshableView view ) {
      try {
         while (view.next()) {
            KitchenOrderItem item = new KitchenOrderItem(this, view.getModel());
            KitchenOrderItem entry = findByKey(item.getContainerId());
            if (!item.isActive()) {
               remove(item.getContainerId());
            } else if (entry != null) {
               item.setPrinted(entry.isPrinted());
               entry.copyFrom(item, false);
               listener.lineRemoved(entry);
            } else {
               add(item);
            }
         }
      } catch (DataException ex) {
         MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas odczytywania zamrożeń: " + ex.getMessage(), ex);
      } finally {
         view.close();
      }
   }
}
