/*
 * Exposes the precision model's labels as a StringSource. An index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

class PrecisionOptionAdapter implements StringSource {

    final PrecisionOptionModel model;

    PrecisionOptionAdapter(PrecisionOptionModel model) {
        this.model = model;
    }

    @Override
    public int count() {
        return this.model.options.length;
    }

    @Override
    public String getValue(int index) {
        return this.model.options[index];
    }

}
