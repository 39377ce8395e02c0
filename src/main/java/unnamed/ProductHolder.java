/*
 * Holds the product item for a document line, plus its value from before the first change since
 * reset. commit rolls the item back, and getValue refuses to return an item that is not set.
 */
package unnamed;

class ProductHolder
{
     // wartość sprzed pierwszej zmiany; null gdy nie zapamiętano
     private ItemInfo savedValue = null;
     private ItemInfo value = null;

     /**
      * A missing item raises an exception with a localized "product not assigned" message. Any
      * Throwable is passed on unchanged through rethrow rather than wrapped.
      */
     public ItemInfo getValue()
     {
          try
          {
               if ( value == null )
               {
                    throw new Exception("[TDocumentProductItem:getValue()] " + DeliveryMessages.getInstance().getString("TDocumentProductItem.produkt_nieprzypisany"));
               }

               return value;
          }
          catch ( Throwable e )
          {
               throw rethrow( e );
          }
     }

     /**
      * Because value starts as null, the first set stores a null snapshot. The next set then finds
      * no snapshot and saves the value current at that moment.
      */
     public void setValue( ItemInfo v )
     {
          if ( savedValue == null )
          {
               savedValue = value;
          }

          value = v;
     }

     public void reset()
     {
          savedValue = null;
     }

     // przywraca wartość sprzed pierwszej zmiany
     public void commit()
     {
          if ( savedValue != null )
          {
               value = savedValue;
          }
          savedValue = null;
     }

     public ProductHolder()
     {
          value = null;
     }
     
     public ProductHolder(ItemInfo s)     {
          value = s;
     }

     /**
      * The copy holds the same item and no snapshot.
      */
     public ProductHolder copy()
     {
          return new ProductHolder(value);
     }

     // rzuca wyjątek dalej bez opakowywania
     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
     {
          // The cast to a type parameter is unchecked, so a checked exception leaves through a
          // method that declares none. The declared RuntimeException result lets callers write
          // "throw rethrow(e)".
          throw (T) thrown;
     }
     
}
