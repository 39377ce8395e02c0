/*
 * Fixed table description served as a TableDataSource: the model, widths and alignments passed to
 * the constructor come back unchanged from the getters, with widths kept in values and alignments
 * in indices.
 */
package unnamed;

public class RowDataSet implements TableDataSource {
	
	private VersionStatus source = null;

	
	private String name = "";
	
	private int[] values = new int[0];
	
	private int[] indices = new int[0];
	
	public RowDataSet(VersionStatus model, String name, int[] widths, int[] aligns) {
		this.source = model;
		this.name = name;
		this.values = widths;
		this.indices = aligns;
	}

	@Override  
	public VersionStatus getItems() {
		return source;
	}


	@Override
	public int[] getAlignments() {
		return indices;
	}

	@Override
	public int[] getWidths() {
		return values;
	}

}
