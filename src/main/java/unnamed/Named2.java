/*
 * A single-method type exposing a text label.
 */
package unnamed;

public interface Named2
{
  String getLabel();
}
