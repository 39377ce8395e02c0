/*
 * Column kinds of ReceiptSelectionTableModel; getCellValue picks each column's content by these
 * constants.
 */
package unnamed;

enum ReceiptColumnKind { LP, DOC_NR };
