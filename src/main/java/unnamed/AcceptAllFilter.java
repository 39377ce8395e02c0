/*
 * Match predicate whose matches method returns true for any text, null included.
 */
package unnamed;

class AcceptAllFilter implements MatchPredicate {

	final MainAppFrame owner;

	AcceptAllFilter(MainAppFrame owner) {
		this.owner = owner;
	}

	public boolean matches(String text) {
		return true;
	}
}
