package unnamed;

/**
 * Options that a price cell editor hands to the quantity/price entry panel: whether the document
 * is locked, which values are allowed, the entry modes offered and whether prices are gross.
 */
public class CellEditorOptions
{
    private final boolean locked;
    private final boolean negativeAllowed;
    private final boolean zeroAllowed;
    private final boolean allAllowed;
    private final int[] inputModes;
    private final boolean gross;
    private final boolean priceShown;

    public CellEditorOptions(boolean locked, boolean negativeAllowed, boolean zeroAllowed, boolean allAllowed,
                             int[] inputModes, boolean gross, boolean priceShown)
    {
        this.locked = locked;
        this.negativeAllowed = negativeAllowed;
        this.zeroAllowed = zeroAllowed;
        this.allAllowed = allAllowed;
        this.inputModes = inputModes == null ? new int[0] : inputModes;
        this.gross = gross;
        this.priceShown = priceShown;
    }

    /** Prices can be typed only while the document is not locked. */
    public boolean isPriceEditable()
    {
        return !locked;
    }

    /** The pack size is free to change only where every value is allowed. */
    public boolean isPackSizeEditable()
    {
        return !locked && allAllowed;
    }

    /** Sale documents are the ones that accept negative values (returns). */
    public boolean isSaleMode()
    {
        return negativeAllowed;
    }

    public boolean isGross()
    {
        return gross;
    }

    /** Weighing is offered where a zero quantity is allowed until the scale is read. */
    public boolean isScaleEnabled()
    {
        return zeroAllowed;
    }

    /** Entry modes the mode button switches between (0 quantity, 3 packs, ...). */
    public int[] getInputModes()
    {
        return inputModes;
    }

    public boolean showsPriceField()
    {
        return priceShown;
    }
}
