/*
 * Implements ReportsCallback with no members besides the owner reference.
 */
package unnamed;

class ReportsContext implements ReportsCallback {
	final ApplicationContext owner;

	ReportsContext(ApplicationContext owner) {
		this.owner = owner;
	}

}
