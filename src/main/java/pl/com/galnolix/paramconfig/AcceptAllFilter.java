/*
 * An ItemFilter whose three checks all return true for any window handle, so every item both
 * matches and is reported as excluded; the main reference is only stored.
 */
package pl.com.galnolix.paramconfig;

import unnamed.ItemFilter;
import unnamed.WindowHandle;

class AcceptAllFilter implements ItemFilter {

	final TCfMain main;

	AcceptAllFilter(TCfMain main) {
		this.main = main;
	}

	@Override
	public boolean matchesAny(WindowHandle configurable, WindowHandle[] allConfigurables) {

		return true;
	}

	@Override
	public boolean matches(WindowHandle configurable) {

		return true;
	}

	@Override
	public boolean isExcluded(WindowHandle configurable) {

		return true;
	}
}
