/*
 * Sorts pending document rows by a column chosen at construction. compare casts both arguments to
 * DocumentItem6 and passes them to compareByColumn. That method picks a getter by matching the
 * column name case-insensitively, compares the two values, and then flips the sign for a
 * descending sort. A column name that matches none of the branches gives 0 for every pair, so a
 * stable sort leaves the rows in their current order.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares two pending documents by the value of the selected column.
 * The result is reversed when the ascending flag is not set.
 */
class DocumentComparator implements Comparator {
    /**
     * Matched with equalsIgnoreCase on every comparison, so "docnumber" and "DocNumber" select the
     * same branch.
     */
    final String columnName;
    final PendingDocumentList owner;

    final boolean ascending;

    DocumentComparator(PendingDocumentList pendingDocumentList, String columnName, boolean ascending) {
        this.owner = pendingDocumentList;
        this.columnName = columnName;
        this.ascending = ascending;
    }

    public int compareByColumn(DocumentItem6 documentItem1Left, DocumentItem6 documentItem1Right) {
        // Stays 0 when no name matches, and negating 0 keeps it 0, so direction has no effect
        // then.
        int result = 0;

        // Column names map to getters with other names. DocNumber uses getItemCode, CustomerName
        // uses getItemName, OperatorName uses getSourceName, and ShopNumber uses getVatCode.
        // String.compareTo is case-sensitive and needs a non-null string on the side it is called
        // on.
        if (columnName.equalsIgnoreCase("DocNumber")) {
            result = documentItem1Left.getItemCode().compareTo(documentItem1Right.getItemCode());
        } else {
            if (columnName.equalsIgnoreCase("ReceiptDate")) {
                // ReceiptDate compares getHeaderDate, while LastUpdate compares getDate. Both go
                // through CalendarDate.compareDates.
                result = documentItem1Left.getHeaderDate().compareDates(documentItem1Right.getHeaderDate());
            } else {
                if (columnName.equalsIgnoreCase("LastUpdate")) {
                    result = documentItem1Left.getDate().compareDates(documentItem1Right.getDate());
                } else {
                    if (columnName.equalsIgnoreCase("Comment")) {
                        result = documentItem1Left.getComment().compareTo(documentItem1Right.getComment());
                    } else {
                        if (columnName.equalsIgnoreCase("OperatorName")) {
                            result = documentItem1Left.getSourceName().compareTo(documentItem1Right.getSourceName());
                        } else {
                            if (columnName.equalsIgnoreCase("CustomerName")) {
                                result = documentItem1Left.getItemName().compareTo(documentItem1Right.getItemName());
                            } else {
                                // The row sequence numbers 0, 1 and 2 are turned into display
                                // texts, and those texts are compared. The order therefore follows
                                // the localized strings, not the numbers. Any sequence value
                                // outside 0 to 2 keeps "" and sorts like 0.
                                if (columnName.equalsIgnoreCase("Additional")) {
                                    String stringOne = "";
                                    String stringTwo = "";

                                    documentItem1Left.getItemName().compareTo(documentItem1Right.getItemName());
                                    switch (documentItem1Left.getSequence()) {
                                        case 0:
                                            stringOne = "";
                                            break;
                                        case 1:
                                            stringOne = EdiMessages.getInstance().getString("TEdiPendingDocumentData.Nowa_zmiana_w_PC_Market");
                                            break;
                                        case 2:
                                            stringOne = EdiMessages.getInstance().getString("TEdiPendingDocumentData.Zmieniony_w_PC_Market");
                                            break;
                                    }
                                    switch (documentItem1Right.getSequence()) {
                                        case 0:
                                            stringTwo = "";
                                            break;
                                        case 1:
                                            stringTwo = EdiMessages.getInstance().getString("TEdiPendingDocumentData.Nowa_zmiana_w_PC_Market");
                                            break;
                                        case 2:
                                            stringTwo = EdiMessages.getInstance().getString("TEdiPendingDocumentData.Zmieniony_w_PC_Market");
                                            break;
                                    }
                                    result = stringOne.compareTo(stringTwo);
                                } else {
                                    if (columnName.equalsIgnoreCase("ShopNumber")) {
                                        // Integer.compare gives the sign without the overflow a
                                        // subtraction of two ints could cause.
                                        result = Integer.compare(documentItem1Left.getVatCode(), documentItem1Right.getVatCode());
                                    } else {
                                        if (columnName.equalsIgnoreCase("TotalNetto")) {
                                            // The totals are INumber values compared with their
                                            // own compareTo. TotalNetto reads getQuantity and
                                            // TotalBrutto reads getPrice.
                                            result = documentItem1Left.getQuantity().compareTo(documentItem1Right.getQuantity());
                                        } else {
                                            if (columnName.equalsIgnoreCase("TotalBrutto")) {
                                                result = documentItem1Left.getPrice().compareTo(documentItem1Right.getPrice());
                                            } else {
                                                if (columnName.equalsIgnoreCase("TotalVat")) {
                                                    // Tax is derived per row as brutto minus netto.
                                                    // Example: a left row with 123 and 100 gives 23, a
                                                    // right row with 61.5 and 50 gives 11.5, so in
                                                    // ascending order the left row comes after the
                                                    // right.
                                                    result = documentItem1Left.getPrice().subtract(documentItem1Left.getQuantity()).compareTo(documentItem1Right.getPrice().subtract(documentItem1Right.getQuantity()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        result = ascending ? result : -result;

        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The comparator is raw-typed, so each argument is cast, and a non-DocumentItem6 argument
        // throws ClassCastException.
        return compareByColumn((DocumentItem6)o1, (DocumentItem6)o2);
    }
}
