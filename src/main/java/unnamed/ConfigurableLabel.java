package unnamed;

import pl.com.galnolix.configurable.IConfigurable;

public interface ConfigurableLabel extends IConfigurable{
	/**
	 * Print n copies of a page
	 * @param layout
	 * @param resolver
	 * @param copies
	 */
	void printWithResolver(PageLayout layout, ReferenceResolver resolver, int copies) throws LabelException;
	/**
	 * Print one or more copies of a page
	 */
	void printPage(ReferenceResolver resolver, int copies, boolean forceAddition) throws LabelException;
	
	/**
	 * Count of pages or copies held in the internal state.
	 */
	int getCount();
	
	/**
	 * Reset internal state
	 */
	void reset();
	
	/**
	 * Finish is separate from reset, which only clears state.
	 */
	void finish();
}
