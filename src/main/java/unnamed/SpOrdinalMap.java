package unnamed;

// Maps ItemColumn constants to the case indexes of a switch statement.
class SpOrdinalMap
{
    /**
     * Indexed by ItemColumn ordinal; a constant with no entry stays 0, which no case label uses,
     * so a switch over it falls to default.
     */
    static final int[] $SwitchMap$unnamed$ItemColumn = new int[ItemColumn.values().length];

    static
    {
        // Each entry has its own try so that a constant missing from ItemColumn at run time throws
        // NoSuchFieldError and skips only its own entry, leaving the others in place.
        try
        {
            // Case numbers 1 to 12 follow this order and are unrelated to the ordinals;
            // renumbering them changes which switch branch each column reaches.
            $SwitchMap$unnamed$ItemColumn[ItemColumn.LP.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRODUCTNAME.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.VATRATE.ordinal()] = 3;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.NETTOVALUE.ordinal()] = 4;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.BRUTTOVALUE.ordinal()] = 5;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.UNITNAME.ordinal()] = 6;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.BARCODE.ordinal()] = 7;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRICENETTOPURCHASE.ordinal()] = 8;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRICEBRUTTO.ordinal()] = 9;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRICENETTO.ordinal()] = 10;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRODUCTCOUNT.ordinal()] = 11;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.ORIGINALPRODUCTCOUNT.ordinal()] = 12;
        }
        catch(NoSuchFieldError e)
        {
        }
    }
}
