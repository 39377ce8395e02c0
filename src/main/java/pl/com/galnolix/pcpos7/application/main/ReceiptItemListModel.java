/*
 * Presents a record store as a ProductCodeList. Item reads and writes go to the store, while the
 * visible list (row count, names and codes by row, and the sort listener) goes through the store's
 * options object and a ProductGroupTableModel4 built over it. Store exceptions are rethrown as
 * ProductLoadException or CodeGroupException, keeping the original message and cause. The
 * constructor reads the options and builds the table model at once, so the store passed in must be
 * non-null.
 */
package pl.com.galnolix.pcpos7.application.main;

import javax.swing.table.TableModel;

import unnamed.CategoryException;
import unnamed.CodeGroupException;
import unnamed.ComponentFactory4;
import unnamed.DataException;
import unnamed.MessageException;
import unnamed.ProductCodeList;
import unnamed.ProductGroupTableModel4;
import unnamed.ProductLoadException;
import unnamed.RecordStore;
import unnamed.Refreshable2;
import unnamed.RefreshableView;
import unnamed.ReportContext;
import unnamed.SaleLine5;
import unnamed.ShiftException;
import unnamed.SortSpec;
import unnamed.Value2;

class ReceiptItemListModel implements ProductCodeList
{
   private ReportContext itemList = null;
   private RecordStore receipt = null;

   private TableModel tableModel = null;

   @Override
   public void add( Value2 key ) throws ProductLoadException
   {
      try {
         receipt.removeStation( key );

      } catch ( ShiftException e )
      {
         throw new ProductLoadException( e.getMessage(), e );
      }
   }

   @Override
   public boolean isEmpty()
   {
      return receipt.isLoaded();
   }

   @Override
   public boolean isLoaded()
   {
      boolean result = receipt.isEnabled();

      // With the product group list read-only, it always reports as loaded, whatever the store says.
      if ( MainApplication.getSessionManager().isReadOnlyListProductGroup() )
         result = true;

      return result;
   }

   @Override
   public void clear()
   {
      itemList.clear();
   }

   @Override
   public SaleLine5 getItem( Value2 key ) throws ProductLoadException
   {
      try {
         return receipt.findRecord( key );

      } catch ( ShiftException e )
      {
         throw new ProductLoadException( e.getMessage(), e );

      } catch ( MessageException ee )
      {
         throw new ProductLoadException( ee.getMessage(), ee );
      }
   }

   @Override
   public SaleLine5[] getItems() throws ProductLoadException
   {
      try {
         return receipt.listRecords();

      } catch ( ShiftException e )
      {
         throw new ProductLoadException( e.getMessage(), e );

      } catch ( MessageException ee )
      {
         throw new ProductLoadException( ee.getMessage(), ee );
      }
   }

   @Override
   public void addItem( SaleLine5 item ) throws ProductLoadException
   {
      try {
         receipt.saveRecord( item );

      } catch ( ShiftException e )
      {
         throw new ProductLoadException( e.getMessage(), e );
      }
   }

   @Override
   public void setListener( Refreshable2 listener )
   {
      // A null listener clears the sort callback on the options list, so later sort changes
      // refresh nothing.
      if ( listener == null ) {
         itemList.setSort( (SortSpec) null );
         return;
      }

      itemList.setSort( new ListenerCallbackAdapter( listener ) );
   }

   /**
    * Scans the store's totals for a line whose name equals code, and returns true as soon as such
    * a line has a product group different from key; lines in the same group are skipped. For
    * example, code "A" present in groups 3 and 5 with key 3 gives true, while "A" only in group 3
    * gives false. Read errors end in false.
    */
   @Override
   public boolean containsCode( String code, Value2 key )
   {
      RefreshableView it = null;

      try {
         it = receipt.getTotals();

      } catch ( ShiftException e )
      {
         return false;
      }

      // The view is opened in its own try block, so a failed getTotals returns before this block
      // and the finally never closes a null view.
      try {
         for ( ; it.next() ; )
         {
            SaleLine5 item = ComponentFactory4.createContainerFromData( it.getModel() );

            if ( item.getName().compareTo( code ) != 0 )
               continue;

            if ( item.getProductGroupId().compareTo( key ) != 0 )
               return true;
         }

         return false;

      } catch ( DataException z )
      {
         z.printStackTrace();

         return false;

      } catch ( CategoryException e )
      {
         e.printStackTrace();

         return false;

      } finally {
         it.close();
      }
   }

   @Override
   public int getCount()
   {
      return tableModel.getRowCount();
   }

   @Override
   public String getNameAt( int index )
   {
      // The row index is passed straight to the table model, which sets the valid range from 0 to
      // getCount() minus 1.
      return (String) tableModel.getValueAt( index, 0 );
   }

   @Override
   public Value2 getCodeAt( int index ) throws CodeGroupException
   {
      return itemList.getValue( index );
   }

   @Override
   public Value2[] findMatches( Value2 key ) throws CodeGroupException
   {
      // Any exception, checked or unchecked, is wrapped in CodeGroupException.
      try {
         return receipt.getRelatedStations( key );

      } catch ( Exception z )
      {
         throw new CodeGroupException( z.getMessage(), z );
      }
   }

   @Override
   public Value2 findFirst( Value2 key ) throws CodeGroupException
   {
      try {
         return receipt.getParentStation( key );

      } catch ( Exception z )
      {
         throw new CodeGroupException( z.getMessage(), z );
      }
   }

   public ReceiptItemListModel( RecordStore receipt_ )
   {
      super();

      receipt = receipt_;
      itemList = receipt.getOptions();

      tableModel = new ProductGroupTableModel4( itemList );
   }
}
