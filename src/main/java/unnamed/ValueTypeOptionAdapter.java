/*
 * Exposes the value-type model's labels as a StringSource. An index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

class ValueTypeOptionAdapter implements StringSource {

    final ValueTypeOptionModel model;

    ValueTypeOptionAdapter(ValueTypeOptionModel model) {
        this.model = model;
    }

    @Override
    public int count() {
        return model.options.length;
    }

    @Override
    public String getValue(int index) {
        return model.options[index];
    }

}
