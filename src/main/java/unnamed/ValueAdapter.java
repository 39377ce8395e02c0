/*
 * Exposes the model's labels array as a StringSource. An index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

class ValueAdapter implements StringSource {

    final BarcodeFormatModel model;

    ValueAdapter(BarcodeFormatModel model) {
        this.model = model;
    }

    @Override
    public int count() {
        return this.model.labels.length;
    }

    @Override
    public String getValue(int index) {
        return this.model.labels[index];
    }

}
