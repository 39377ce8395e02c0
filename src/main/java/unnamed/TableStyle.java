/*
 * Describes how a record table is drawn: header and cell fonts, visual styles for the title,
 * header, rows, selection, footer, border, grid and summary, visible columns, column widths, sort
 * keys and sortability, a label and a default editor.
 */
package unnamed;

import java.awt.Font;

/**
 * styl tabeli wyswietlajacej dane: czcionki, sortowanie i style
 * poszczegolnych elementow
 * 
 */
public interface TableStyle {
	public Font getHeaderFont();

	public Font getCellFont();

	public HasItems getSortKeys();

	public String getLabel();

	public void setLabel(String l);

	public PanelFactory2 getDefaultEditor();

	public void setSortKeys(HasItems set);

	public void setColumnWidth(String columnId, int value);

	public void setSortable(boolean b);

	public boolean isColumnVisible(String column);

	public ToolbarItem getRowStyle(boolean even);

	public boolean isSortable();

	public ToolbarItem getTitleStyle();

	public ToolbarItem getHeaderStyle();

	public ToolbarItem getOddRowStyle();

	public ToolbarItem getEvenRowStyle();

	public ToolbarItem getSelectedStyle();

	public ToolbarItem getFooterStyle();

	public ToolbarItem getBorderStyle();

	public ToolbarItem getGridStyle();

	public ToolbarItem getSummaryStyle();
}
