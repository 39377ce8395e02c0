/*
 * Holds the parallel per-column arrays of a list (display names, field keys, type codes and
 * widths) as given to the constructor, and the getters hand back the same array objects without
 * copying them.
 */
package unnamed;

/**
 * Opis kolumn listy: nazwy, klucze i tablice parametrów kolumn.
 */
class ColumnSpec4 {
	private String[] names;
    private int[] widths;
    private int[] types;
    private String[] keys;
	
    final DocumentListPanel2 panel;

    ColumnSpec4(DocumentListPanel2 panel, String[]names, String[]keys, int[]types, int[]widths) {
    	this.panel = panel;
        this.names = names;
        this.keys = keys;
        this.types = types;
        this.widths = widths;
    }

    public String[] getNames() {
        return names;
    }

    public int[] getWidths() {
        return widths;
    }

    public int[] getTypes() {
        return types;
    }

    public String[] getKeys() {
        return keys;
    }
}
