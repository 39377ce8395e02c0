/*
 * Lookup table from ReportColumn ordinals to small case numbers, filled once during class
 * initialization, so a switch can branch on a fixed number for each conversion column.
 */
package unnamed;

/**
 * Maps ReportColumn (conversion document column) ordinals to case numbers 1 to 8 for switch
 * statements; unmapped ordinals stay 0.
 */
class ConversionColumnSwitchMap
{

   /**
    * Sized to the number of ReportColumn constants, so every ordinal is a valid index.
    */
   static final int[] $SwitchMap$unnamed$ConversionColumn = new int[ReportColumn.values().length];

   static
   {
      try
      {
         // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
         // leaves only its own slot unset while the rest are still filled.
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.LP.ordinal()] = 1;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.NAME.ordinal()] = 2;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.INCOMEPRODUCTID.ordinal()] = 3;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.INCOMEPRODUCTNAME.ordinal()] = 4;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.OUTCOMEPRODUCTID.ordinal()] = 5;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.OUTCOMEPRODUCTNAME.ordinal()] = 6;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.QUANTITY.ordinal()] = 7;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         // VALUE gets the highest case number; any constant not listed keeps the array's default.
         $SwitchMap$unnamed$ConversionColumn[ReportColumn.VALUE.ordinal()] = 8;
      } catch (NoSuchFieldError e)
      {
         ;
      }

   }
}
