/*
 * Read-only view of the owning editor's categoryNames array: count is its length and getValue
 * reads by position.
 */
package unnamed;

class CategoryListModel implements StringSource {

    final CategoryEditor2 parent;

    CategoryListModel(CategoryEditor2 aParent) {
        parent = aParent;
    }

    @Override
    public int count() {
        return parent.categoryNames.length;
    }

    @Override
    public String getValue(int index) {
        return parent.categoryNames[index];
    }
}
