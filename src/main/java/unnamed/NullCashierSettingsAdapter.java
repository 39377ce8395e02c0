/*
 * Implements ReceiptTotals with fixed values: zero count and quantity, a null amount, an empty
 * description, and true from both isSplit and isStorno. The owning CartDocumentFinisher is stored,
 * but none of these methods read it.
 */
package unnamed;

class NullCashierSettingsAdapter implements ReceiptTotals {
    final CartDocumentFinisher owner;

    NullCashierSettingsAdapter(CartDocumentFinisher paramTCartDocumentEditor$CartDocumentFinisher) {
        this.owner = paramTCartDocumentEditor$CartDocumentFinisher;
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

    @Override
    public int getTotalQuantity() {
        return 0;
    }

    @Override
    public boolean isSplit() {
        return true;
    }

    @Override
    public boolean isStorno() {
        return true;
    }

    @Override
    public CalendarDate getAmount() {
        return null;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
