package unnamed;

import java.util.List;

/**
 * Customer records and categories, each with a selection that can be cleared.
 */
public interface ItemGroup3 {
    CustomerRecord[] getCustomerRecords();
    CustomerRecord[] getSelectedRecords();
    void setCustomerRecords(CustomerRecord[] data);
    CategoryInfo[] getCategories();
    String getName();
    void setCategories(CategoryInfo[] data);
    void clearSelection();
    void refresh();

    CategoryInfo[] getSelectedCategories();
    List getCategoryList();
}
