/*
 * Read-only view of the editor's typeNames: count is its length and getValue returns the label at
 * that position.
 */
package unnamed;

class ProductTypeListModel implements StringSource {

    final ProductTypeEditor parent;

    ProductTypeListModel(ProductTypeEditor aParent) {
        parent = aParent;
    }

    @Override
    public int count() {
        return parent.typeNames.length;
    }

    @Override
    public String getValue(int index) {
        return parent.typeNames[index];
    }
}
