/*
 * A wide settings interface that mixes layout, text, style and lookup queries. The layout getters,
 * such as spacing, width and margins, each take two ints, while setBounds takes four and returns
 * an int. Per-index getters return labels, header, footer and other strings, a colour, and flags
 * such as bold, hidden or required; getCount gives the number of entries, and indexOf maps a name
 * to an index. Listeners are added and removed here, and string lookups return one Customer2 or
 * arrays of them.
 */
package unnamed;

public interface PrinterSettings {
	int getSpacing(int p0, int p1);

	int getPadding(int p0, int p1);

	int getWidth(int p0, int p1);

	int getHeight(int p0, int p1);

	int getX(int p0, int p1);

	int getY(int p0, int p1);

	int getColumnWidth(int p0, int p1);

	int getRowHeight(int p0, int p1);

	int getLeftMargin(int p0, int p1);

	int getTopMargin(int p0, int p1);

	int setBounds(int p0, int p1, int p2, int p3);

	void addListener(LongArrayListener p0);

	void removeListener(LongArrayListener p0);

	boolean isAllowed(ProgressLogger p0);

	String getLabel(int p0);

	String getHeader(int p0);

	String getFooter(int p0);

	String getTitle(int p0);

	String getCaption(int p0) throws CurrencyListException;

	String getPrefix(int p0);

	String getSuffix(int p0);

	String getHint(int p0);

	String getEmail(int p0);

	String getHouse(int p0);

	String getApartment(int p0);

	String getTooltip(int p0);

	String getDescription(int p0);

	Value2 getColor(int p0);

	boolean isVisible(int p0);

	int getCount();

	int getIndex(int p0);

	/**
	 * Cell access by two indices may throw CustomerException.
	 */
	String getValueAt(int p0, int p1) throws CustomerException;

	Value2 getColorAt(int p0, int p1) throws CustomerException;

	boolean hasKey(String p0);

	CalendarDate lookupValue(String p0);

	Customer2 findEntry(String p0, boolean p1, boolean p2) throws CustomerException;

	Customer2[] findEntries(String p0, boolean p1) throws CustomerException;

	Customer2[] findAllEntries(String p0) throws CustomerException;

	void applyStyle(RefreshableView p0, boolean p1);

	boolean isBold(int p0);

	boolean isItalic(int p0);

	boolean isUnderline(int p0);

	boolean isStrike(int p0);

	boolean isBlink(int p0);

	boolean isHidden(int p0);

	boolean isLocked(int p0);

	boolean isReadOnly(int p0);

	boolean isRequired(int p0);

	boolean isSelectable(int p0);

	boolean isRemovable(int p0);

	boolean isMovable(int p0);

	Value2 getColorByName(String p0);

	int indexOf(String p0);
}
