/*
 * Converts between names and Value2 ids; findId may throw NameLookupException.
 */
package unnamed;

public interface NameIdMapper {
    String[] getNames();

    String getName(Value2 id);

    Value2 findId(String name) throws NameLookupException;

    Value2 getDefaultId();
}
