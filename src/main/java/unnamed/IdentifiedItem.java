/*
 * Item carrying a Value2 id, a number and display text.
 */
package unnamed;

public interface IdentifiedItem {

    Value2 getId();

    Integer getNumber();

    String getText();
}
