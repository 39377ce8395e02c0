package unnamed;

// Maps ItemColumn constants to the case indexes of a switch statement.
class SpOrdinalMapPurchase
{
    /**
     * Indexed by ordinal; unmapped constants stay 0 and reach default.
     */
    static final int[] $SwitchMap$unnamed$ItemColumn = new int[ItemColumn.values().length];

    static
    {
        // Separate try blocks keep a missing constant from dropping the other entries.
        try
        {
            // Cases 1 to 5 follow this order, not the ordinals.
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRODUCTCOUNT.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.INCOME.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.OUTFLOW.ordinal()] = 3;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRICENETTOPURCHASE.ordinal()] = 4;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRICENETTO.ordinal()] = 5;
        }
        catch(NoSuchFieldError e)
        {
        }
    }
}
