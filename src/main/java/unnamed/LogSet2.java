package unnamed;

/**
 * Set of logs; MainApplication imports the name, and no member is called.
 */
public interface LogSet2 {
}
