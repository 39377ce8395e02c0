package pl.com.galnolix.pos72db;

/**
 * Element odnośnikowy do opisu paragonu.
 *
 * @see Pos72ReceiptDescription
 *
 */
class ReceiptDescriptionRef {
    ReceiptDescriptionRef(Pos72ReceiptDescription description) {
        this.description = description;
    }

    
    /**
     * Fixed at construction; position and text stay mutable for the caller to set.
     */
    final Pos72ReceiptDescription description;
    
    public int position;
    
    public String text;
    
}
