/*
 * Kinds of receipt line; both add proxies create every slot they make as NORMAL.
 */
package unnamed;

enum ReceiptLineKind {
	NORMAL,
	STORNO,
	STORNO_GHOST
}
