/*
 * Formats a Value2 as text according to a format string.
 */
package unnamed;

public interface ValueResolver {

	public String resolve( Value2 value, String format ) throws RuleException2, ConfigException2;

}
