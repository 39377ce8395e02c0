/*
 * Four receipt stages, from start through items to end, plus UNKNOWN.
 */
package unnamed;

/**
 * Receipt phases
 */
public enum ReceiptPhase {

  UNKNOWN,
  RECEIPT_START,
  RECEIPT_ITEM,
  RECEIPT_END;
}
