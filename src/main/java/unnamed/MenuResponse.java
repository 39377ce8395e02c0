/*
 * Menu reply giving product groups, plain names and item modifiers as arrays.
 */
package unnamed;

public interface MenuResponse {
  ProductGroup[] getGroups();
  String[] getNames();
  ItemModifier[] getModifiers();
}
