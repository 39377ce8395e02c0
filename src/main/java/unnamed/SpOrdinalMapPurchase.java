/*
 * Looks up DocumentColumn ordinals to give case numbers 1 to 5 for PRODUCTCOUNT, INCOME, OUTFLOW,
 * PRICENETTOPURCHASE and PRICENETTO; every other column keeps 0.
 */
package unnamed;

// Maps DocumentColumn constants to the case indexes of a switch statement.
class SpOrdinalMapPurchase
{
    /**
     * Sized to the enum so that any ordinal is a valid index; an ordinal without an entry reads 0,
     * which no case number here uses.
     */
    static final int[] $SwitchMap$unnamed$DocumentColumn = new int[DocumentColumn.values().length];

    static
    {
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant skips only
        // that entry and the rest are still filled.
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRODUCTCOUNT.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.INCOME.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.OUTFLOW.ordinal()] = 3;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRICENETTOPURCHASE.ordinal()] = 4;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRICENETTO.ordinal()] = 5;
        }
        catch(NoSuchFieldError e)
        {
        }
    }
}
