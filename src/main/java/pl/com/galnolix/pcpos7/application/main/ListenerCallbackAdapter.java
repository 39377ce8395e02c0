/*
 * Turns every sort-specification call made on a report list into a plain refresh of one listener.
 * Field names and directions are ignored and nothing is stored, so the adapter holds no sort
 * state; ReceiptItemListModel.setListener installs it.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Refreshable2;
import unnamed.SortDirection;
import unnamed.SortSpec;

// Kazda zmiana sortowania odswieza listenera
class ListenerCallbackAdapter implements SortSpec
{
   final Refreshable2 listener;

   ListenerCallbackAdapter( Refreshable2 listener_ )
   {
      listener = listener_;
   }

   @Override
   public void sort()
   {
      listener.refresh();
   }

   @Override
   public void clearAll()
   {
      listener.refresh();
   }

   @Override
   public void addField( String fieldName )
   {
      listener.refresh();
   }

   @Override
   public void removeField( String fieldName )
   {
      listener.refresh();
   }

   @Override
   public void addSortField( String fieldName, SortDirection direction )
   {
      listener.refresh();
   }
}
