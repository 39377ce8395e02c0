/*
 * Seven search scopes, passed to ProductTable3.applyFilters.
 */
package unnamed;

public enum SearchScope
{
  ALL,          COLUMN,       CATEGORY,     PRODUCT_GROUP, 
  PRODUCT_TYPE, EX_ID,        CATEGORY_GROUP
}
