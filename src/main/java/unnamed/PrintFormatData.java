/*
 * Holds one parsed or built print format: copy names, top-level sections, width, the
 * fit-to-page-width flag and the format version, all set once in the constructor. The getters
 * return the stored arrays themselves, so a caller that changes an element changes this object
 * too.
 */
package unnamed;

class PrintFormatData implements PrintFormat3 {
	final PrintFormatIO owner;

	PrintFormatData(PrintFormatIO aOwner, String[] aCopies, Section[] aSections, int aWidth, boolean aFitToPageWidth,
			int aFormatVersion) {
		this.owner = aOwner;
		this.copies = aCopies;
		this.sections = aSections;
		this.width = aWidth;
		this.fitToPageWidth = aFitToPageWidth;
		this.formatVersion = aFormatVersion;
	}

	@Override
	public String[] getCopies() {
		return this.copies;
	}

	@Override
	public Section[] getSections() {
		return this.sections;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public boolean isFitToPageWidth() {
		return this.fitToPageWidth;
	}

	@Override
	public int getFormatVersion() {
		return this.formatVersion;
	}

	private final String[] copies;

	private final Section[] sections;

	private final int width;

	private final boolean fitToPageWidth;

	private final int formatVersion;
}
