package unnamed;

/**
 * Maps ConversionColumn ordinals to case numbers 1 to 8 for switch statements; unmapped ordinals
 * stay 0.
 */
class ConversionColumnSwitchMap
{

   /**
    * Sized from values() so every current constant has a slot, even ones without a case.
    */
   static final int[] $SwitchMap$unnamed$ConversionColumn = new int[ConversionColumn.values().length];

   static
   {
      // Each entry is wrapped separately so a constant that has disappeared only drops its own
      // case instead of failing class initialisation.
      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.LP.ordinal()] = 1;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.NAME.ordinal()] = 2;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.INCOMEPRODUCTID.ordinal()] = 3;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.INCOMEPRODUCTNAME.ordinal()] = 4;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.OUTCOMEPRODUCTID.ordinal()] = 5;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.OUTCOMEPRODUCTNAME.ordinal()] = 6;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.QUANTITY.ordinal()] = 7;
      } catch (NoSuchFieldError e)
      {
         ;
      }

      try
      {
         $SwitchMap$unnamed$ConversionColumn[ConversionColumn.VALUE.ordinal()] = 8;
      } catch (NoSuchFieldError e)
      {
         ;
      }

   }
}
