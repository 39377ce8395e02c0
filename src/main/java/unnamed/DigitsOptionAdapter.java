/*
 * Exposes the model's options array as a StringSource. An index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

class DigitsOptionAdapter implements StringSource {

    final DigitsOptionModel model;

    DigitsOptionAdapter(DigitsOptionModel model) {
        this.model = model;
    }

    @Override
    public int count() {
        return this.model.options.length;
    }

    @Override
    public String getValue(int index) {
        return model.options[index];
    }

}
