package unnamed;

/**
 * Holds only the owning context.
 */
class ReportsContext implements ReportsCallback {
	final ApplicationContext owner;

	ReportsContext(ApplicationContext this$0) {
		this.owner = this$0;
	}

}
