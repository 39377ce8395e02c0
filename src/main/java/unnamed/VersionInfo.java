/*
 * Reports application status: a fixed info text, version parts parsed from
 * MainApplication.getVersion(), and the source, build, totals view and readiness given at
 * construction. Two constructors set the fields: one for a ready status with build and totals
 * view, one for an unavailable status.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

final class VersionInfo implements PosbcStatus {

	private final StatusSource source;
	private final int build;
	private final TenderTotalsView additional;
	private final boolean available;

	/**
	 * Ready form: keeps all three arguments and marks the status available.
	 */
	VersionInfo(StatusSource fromSource, int forBuild, TenderTotalsView additionalProvider) {
		source = fromSource;
		build = forBuild;
		additional = additionalProvider;
		available = true;
	}

	/**
	 * Unavailable form: build 0, no totals view, and isReady returns false.
	 */
	VersionInfo(StatusSource fromSource) {
		source = fromSource;
		build = 0;
		additional = null;
		available = false;
	}

	@Override
	public String getApplicationInfo() {
		return "PC-POS 7 (c) Example Software";
	}

	@Override
	public int getVersionMajor() {
		try {
			// Takes dot-separated token 1 of the version string through StringUtils.getToken; a
			// non-numeric token such as "beta" makes valueOf throw, and 0 is returned.
			return Integer.valueOf(StringUtils.getToken(MainApplication.getVersion(), 1, "."));
		} catch (NumberFormatException ignored) {
			return 0;
		}
	}

	@Override
	public int getVersionMinor() {
		try {
			// Same as the major part but token 2; non-numeric gives 0.
			return Integer.valueOf(StringUtils.getToken(MainApplication.getVersion(), 2, "."));
		} catch (NumberFormatException ignored) {
			return 0;
		}
	}

	@Override
	public int getVersionRevision() {
		try {
			// Same as the major part but token 3; non-numeric gives 0.
			return Integer.valueOf(StringUtils.getToken(MainApplication.getVersion(), 3, "."));
		} catch (NumberFormatException ignored) {
			return 0;
		}
	}

	@Override
	public StatusSource getSource() {
		return source;
	}

	@Override
	public TenderTotalsView getTenderTotalsView() {
		return additional;
	}

	@Override
	public int getBuildNumber() {
		return build;
	}

	@Override
	public boolean isReady() {
		return available;
	}
}
