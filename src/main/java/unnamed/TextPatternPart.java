/*
 * Pattern part exposing a key string and a value string.
 */
package unnamed;

public interface TextPatternPart extends PatternPart {

  String getKey();

  String getValue();
}
