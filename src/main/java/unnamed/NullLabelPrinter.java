/*
 * Implements ConfigurableLabel as a do-nothing printer. Print, page, reset and finish calls have
 * no effect, getCount always reports zero, and configure returns false without touching the
 * editor.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigEditor;

/**
 * Null Class pattern
 */
public class NullLabelPrinter implements ConfigurableLabel {

	public NullLabelPrinter() {
	}

	@Override
	public void reset() {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public boolean configure(IConfigEditor configEditor) {
		return false;
	}

	@Override
	public String getName() {
		// Constant name, unchanged by configure.
		return "LabelPrinterSpoof"; //$NON-NLS-1$
	}

	@Override
	public void printWithResolver(PageLayout layout, ReferenceResolver refs, int qty) {
	}

	@Override
	public void finish() {
	}

	@Override
	public void printPage(ReferenceResolver readout, int sleep, boolean end) {		
	}
}
