package unnamed;

// Maps ItemColumn constants to the case indexes of a switch statement.
class SpSwitchMapComments
{
    /**
     * Indexed by ordinal; unmapped constants stay 0 and reach default.
     */
    static final int[] $SwitchMap$unnamed$ItemColumn = new int[ItemColumn.values().length];

    static
    {
        // Separate try blocks keep one missing constant from dropping the other entries.
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.PRODUCTCOUNT.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.COMMENT1.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$ItemColumn[ItemColumn.COMMENT2.ordinal()] = 3;
        }
        catch(NoSuchFieldError e)
        {
        }
    }
}
