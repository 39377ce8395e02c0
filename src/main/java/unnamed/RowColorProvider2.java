package unnamed;

import java.awt.Color;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Colours rows by comparing each line's quantity with its remaining quantity, as RowColorizer
 * does for the same two count columns.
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
      Integer num = editor.getDocument().getLineItems().getRowIndex( row );
      Color result = Color.white;
      // Rows whose line index is not below the item count stay white.
      if ( editor.getDocument().getLineItems().getCount() > num )
      {
         try
         {
            INumber net = editor.getDocument().getLineItems().getQuantity( num );
            INumber v = editor.getDocument().getLineItems().getTotal( num );
            // Quantity above the remaining quantity gives a red tint, below gives a green tint, equal stays white.
            if ( net.compareTo( v ) > 0 )
               result = new Color( 250, 155, 155 );
            else if ( net.compareTo( v ) < 0 )
               result = new Color( 202, 245, 171 );
         }
         catch ( DataException ex )
         {
            ex.printStackTrace();
         }
      }
      return result;
   }
}
