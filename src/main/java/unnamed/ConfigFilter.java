/*
 * Predicate that decides, for each ConfigAction, whether an implementation accepts that action.
 */
package unnamed;

public interface ConfigFilter {

    public boolean accepts(ConfigAction action);

}
