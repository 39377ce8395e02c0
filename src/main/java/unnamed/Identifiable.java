/*
 * Something with a string identifier that can test whether another Identifiable matches it.
 */
package unnamed;

public interface Identifiable {

    String getIdentifier();
    
    boolean matches(Identifiable value);
}
