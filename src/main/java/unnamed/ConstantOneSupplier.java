/*
 * Count provider that always reports one; the stored sale panel is never read here.
 */
package unnamed;

class ConstantOneSupplier implements CountProvider {
    final ProductPanel2 sale;

    @Override
    public int getCount() {
        return 1;
    }

    ConstantOneSupplier(ProductPanel2 sale) {
        this.sale = sale;
    }
}
