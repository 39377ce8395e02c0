package unnamed;

// Maps DocumentColumn constants to the case indexes of a switch statement.
class SpOrdinalMap
{
    /**
     * Indexed by DocumentColumn ordinal; a constant with no entry stays 0, which no case label uses,
     * so a switch over it falls to default.
     */
    static final int[] $SwitchMap$unnamed$DocumentColumn = new int[DocumentColumn.values().length];

    static
    {
        // Each entry has its own try so that a constant missing from DocumentColumn at run time throws
        // NoSuchFieldError and skips only its own entry, leaving the others in place.
        try
        {
            // Case numbers 1 to 12 follow this order and are unrelated to the ordinals;
            // renumbering them changes which switch branch each column reaches.
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.LP.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRODUCTNAME.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.VATRATE.ordinal()] = 3;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.NETTOVALUE.ordinal()] = 4;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.BRUTTOVALUE.ordinal()] = 5;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.UNITNAME.ordinal()] = 6;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.BARCODE.ordinal()] = 7;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRICENETTOPURCHASE.ordinal()] = 8;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRICEBRUTTO.ordinal()] = 9;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRICENETTO.ordinal()] = 10;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRODUCTCOUNT.ordinal()] = 11;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.ORIGINALPRODUCTCOUNT.ordinal()] = 12;
        }
        catch(NoSuchFieldError e)
        {
        }
    }
}
