/*
 * Pattern part exposing a key and a value as strings.
 */
package unnamed;

public interface ExtIdPatternPart extends PatternPart {

  String getKey();

  String getValue();
}
