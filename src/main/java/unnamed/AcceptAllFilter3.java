/*
 * Config filter that accepts every action it is asked about; the stored sale panel is never read
 * here.
 */
package unnamed;

class AcceptAllFilter3 implements ConfigFilter {
    final ProductPanel2 sale;

    @Override
    public boolean accepts(ConfigAction action) {
        return true;
    }

    AcceptAllFilter3(ProductPanel2 sale) {
        this.sale = sale;
    }
}
