/*
 * Provides a count whose getCount always returns 1, whatever state the owner is in.
 */
package unnamed;

class SingleSpanProvider implements CountProvider {
    final DeliveryVisualEditor owner;

    SingleSpanProvider(DeliveryVisualEditor owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
