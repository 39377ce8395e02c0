/*
 * A category with its code and name, and its account as an id and as an accessor.
 */
package unnamed;

public interface CategoryInfo {
    String getCode();

    Value2 getAccountId();
    FieldAccessor getAccount();

    String getName();
}
