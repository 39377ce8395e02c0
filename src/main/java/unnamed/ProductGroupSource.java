package unnamed;

/**
 * The owner handed to a receipt line editor (ReceiptItemEditor); the editor only keeps it and hands it on to the lines it makes.
 */
public interface ProductGroupSource {
}
