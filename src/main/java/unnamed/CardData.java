/*
 * Read-only view of a card: number, validity, type and holder.
 */
package unnamed;

public interface CardData {
	String getNumber();
  boolean isValid();
  Receipt2 getType();
  String getHolder();
}
