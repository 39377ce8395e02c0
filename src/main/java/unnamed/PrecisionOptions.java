/*
 * Serves PrecisionModel's option labels by index to a StringSource consumer. The model's array is
 * read on each call, so an index outside it throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

class PrecisionOptions implements StringSource {
     final PrecisionModel model;

    PrecisionOptions(PrecisionModel model) {
        this.model = model;
    }

    // implementacja interfejsu StringSource
    // ---------------------------------------------------------------------------------------
    @Override
    public int count() {
        return model.options.length;
    }

    @Override
    public String getValue(int index) {
        return model.options[index];
    }
}
