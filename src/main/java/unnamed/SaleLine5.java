package unnamed;

import java.util.List;

/**
 * A product group line with its child groups; copy keeps this id only when deep is set.
 */
public interface SaleLine5 {
    Value2 getProductGroupId();

    boolean isDeleted();

    SaleLine5 copy(boolean deep);

    String getName();

    void setName(String name);

    boolean isQuantityRequired();

    boolean isWeightRequired();

    int getCustomerAge();

    FieldAccessor toRecord();

    void updateFrom(FieldAccessor record) throws DataException;

    String getExternalId();

    void setExternalId(String text);

    boolean isHiddenOnPanels();

    /** Id of the group's tax rate; no product group record holds one. */
    default Value2 getTax() {
        return null;
    }

    /**
     * Returns a raw List, so callers must cast its elements.
     */
    List getChildren();

    void printTree(int level);
}
