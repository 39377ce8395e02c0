/*
 * Presents the editor's card-provider array as a string list: the count is the array length and
 * each value is that provider's name.
 */
package unnamed;

class ProviderItems implements StringSource {
    final ProviderModel model;

    ProviderItems(ProviderModel model) {
        this.model = model;
    }

    @Override
    public int count() {
        return model.owner.cardProviders.length;
    }

    @Override
    public String getValue(int index) {
        return model.owner.cardProviders[index].getName();
    }
}
