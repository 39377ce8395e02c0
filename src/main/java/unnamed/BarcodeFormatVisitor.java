package unnamed;

/**
 * Visitor over format definitions; isComplete lets the walker stop early.
 */
public interface BarcodeFormatVisitor {
    /**
     * Przetwarza definicję formatu.
     * 
     * @param format Format
     */
    public void visit(BarcodeFormatDefinition format) throws BarcodeUiException;

    /**
     * Zwraca informację o tym, czy przejście zostało zakończone.
     */
    public boolean isComplete();
}
