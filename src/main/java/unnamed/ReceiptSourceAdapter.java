/*
 * Holds a ServiceExportSender behind the NamedValue2 interface, whose value and code accessors
 * both give null.
 */
package unnamed;

class ReceiptSourceAdapter implements NamedValue2 {

    final ServiceExportSender session;

    ReceiptSourceAdapter(ServiceExportSender session) {
        this.session = session;
    }

    @Override
    public FieldAccessor getValue() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }
}
