package unnamed;

import java.util.List;

/**
 * Cards view of a customer: its card records and categories, saved separately.
 */
public interface ItemGroup3 {
    CustomerRecord[] getRecords();
    CustomerRecord[] getMergedRecords();
    void setRecords(CustomerRecord[] data);
    CategoryInfo[] getCategories();
    String getCategoryNames();
    void setCategories(CategoryInfo[] data);
    void saveCategories();
    void saveRecords();

    CategoryInfo[] getAvailableCategories();
    List getNewActiveRecords();
}
