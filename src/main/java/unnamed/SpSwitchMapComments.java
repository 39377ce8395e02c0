/*
 * Looks up DocumentColumn ordinals to give case 1 for PRODUCTCOUNT, 2 for COMMENT1 and 3 for
 * COMMENT2; any other column maps to 0.
 */
package unnamed;

// Maps DocumentColumn constants to the case indexes of a switch statement.
class SpSwitchMapComments
{
    static final int[] $SwitchMap$unnamed$DocumentColumn = new int[DocumentColumn.values().length];

    static
    {
        // Separate try blocks stop one missing constant from preventing the other entries being
        // set.
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.PRODUCTCOUNT.ordinal()] = 1;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.COMMENT1.ordinal()] = 2;
        }
        catch(NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$unnamed$DocumentColumn[DocumentColumn.COMMENT2.ordinal()] = 3;
        }
        catch(NoSuchFieldError e)
        {
        }
    }
}
