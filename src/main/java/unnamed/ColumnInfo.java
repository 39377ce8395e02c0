/*
 * Mutable description of one report column: its PromoReportColumn type, header text, width, index
 * and a hidden flag, read and changed through the TreeNode3 interface.
 */
package unnamed;

class ColumnInfo implements TreeNode3 {

	private PromoReportColumn type;
	private String header;
	private int width;
	private int index;
	private boolean hidden = false;

	ColumnInfo(PromoReportColumn type, String header, int width, int index) {
		this.type = type;
		this.header = header;
		this.width = width;
		this.index = index;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public String getHeader() {
		return header;
	}

	/**
	 * The type's toString result is the key that ExportTableModel and SummaryTableModel3 compare
	 * against PromoReportColumn constants to pick a cell value, so changing how a column reports
	 * its type changes what its cells show.
	 */
	@Override
	public String getTypeName() {
		return type.toString();
	}

	@Override
	public void setWidth(int value) {
		this.width = value;
	}

	@Override
	public void setHeader(String value) {
		this.header = value;
	}

	@Override
	public TreeNode3 copy() {
		// The copy carries the hidden flag, so a copy of a hidden column stays hidden.
		ColumnInfo result = new ColumnInfo(type, header, width, index);
		result.hidden = hidden;
		return result;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public void setHidden(boolean isHidden) {
		this.hidden = isHidden;
	}
}
