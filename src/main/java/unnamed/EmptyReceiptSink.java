/*
 * Implements NamedValue2 with a null value and code, keeping only the exporter that created it.
 */
package unnamed;

class EmptyReceiptSink implements NamedValue2 {

    final ReceiptFileExporter owner;

    EmptyReceiptSink( ReceiptFileExporter owner ) {
        this.owner = owner;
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
