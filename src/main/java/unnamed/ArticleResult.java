package unnamed;

/**
 * Result of ReceiptController3.buildTotals for one article record; no caller reads a member of it yet.
 */
public class ArticleResult {
}
