/*
 * Presents the type model's fixed label array as a string list whose positions match the indexes
 * the model maps.
 */
package unnamed;

class PaymentTypeItems implements StringSource {
    final PaymentTypeModel model;

    PaymentTypeItems(PaymentTypeModel model) {
        this.model = model;
    }

    @Override
    public int count() {
        return model.labels.length;
    }

    @Override
    public String getValue(int index) {
        return model.labels[index];
    }
}
