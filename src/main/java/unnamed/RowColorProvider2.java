package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Colours rows by comparing the net and VAT values of the buffered product.
 */
class RowColorProvider2 implements CellColorProvider
{
   final InternalDeliveryReturnEditor editor;
   
   RowColorProvider2( InternalDeliveryReturnEditor ref )
   {
      editor = ref;
   }

   @Override
   public Color cellColor( int row, int column )
   {
      Integer num = editor.returnDocument.getBuffer().getProduct( row );
      Color result = Color.white;
      // Rows whose product index is not below the buffer size stay white.
      if ( editor.returnDocument.getBuffer().size() > num )
      {
         try
         {
            INumber net = editor.returnDocument.getBuffer().getNet( num );
            INumber v = editor.returnDocument.getBuffer().getVat( num );
            // Net above VAT gives a red tint, net below gives a green tint, equal stays white.
            if ( net.compareTo( v ) > 0 )
               result = new Color( 250, 155, 155 );
            else if ( net.compareTo( v ) < 0 )
               result = new Color( 202, 245, 171 );
         }
         catch ( DocumentException ex )
         {
            ex.printStackTrace();
         }
      }
      return result;
   }
}
