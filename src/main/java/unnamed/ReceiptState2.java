package unnamed;

/**
 * Progress state for walking a sale's documents: current index, count, total and a done flag.
 */
public interface ReceiptState2 extends DocumentContext {

    public DocumentKind getSale();

    public int getIndex();

    public boolean isDone();

    public int getCount();

    public int getTotal();
}
