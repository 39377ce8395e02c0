/*
 * Describes a printed page as a list of print elements together with page and paper sizes,
 * orientation, margins, gaps and a grid of rows and columns. The constructor copies the given
 * elements into an internal list, addElement appends more afterwards, and getSections returns a
 * fresh array snapshot of that list. All size and margin fields are final and set only in the
 * constructor.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * Describes layout of a print page, including page size,
 * border measurements, rows and columns, gap sizes, etc.
 *
 */
class LabelLayout implements PageLayout
{
	/**
	 * Print elements in insertion order: the constructor's sections come first, then any added
	 * through addElement.
	 */
	private final ArrayList elements = new ArrayList();
	
	private final Dimension pageSize;
	private final int columns;
	private final int rows;
	private final int marginLeft;
	private final int marginTop;
	private final int marginRight;
	private final int marginBottom;
	private final int gapX;
	private final int gapY;
	private final PaperSize source;
	private final Orientation layout;
	private final Dimension paperSize;
	
	/**
	 * sections must not be null, because the for-each loop below would throw a
	 * NullPointerException.
	 */
	LabelLayout(PrintElement[] sections,
			Dimension size,
			PaperSize source,
			Dimension output,
			Orientation layout,
			int leftMargin,
			int topMargin,
			int rightMargin,
			int bottomMargin,
			int columnGap, 
			int rowGap,
			int columns,
			int rows)
	{
		// Copying each element means later changes to the caller's array do not alter this layout.
		for( PrintElement element : sections) elements.add(element);
		this.pageSize = size;
		this.source = source;
		this.paperSize = output;
		this.layout = layout;
		
		this.marginLeft = leftMargin;
		this.marginTop = topMargin;
		this.marginRight = rightMargin;
		this.marginBottom = bottomMargin;
		this.gapX = columnGap;
		this.gapY = rowGap;
		this.rows = columns;
		this.columns = rows;
	}
	
	/**
	 * Appends after the constructor's elements; the list is a plain ArrayList with no
	 * synchronization.
	 */
	void addElement(PrintElement e)
	{
		elements.add(e);
	}
	
@Override
public PrintElement[] getSections()
{
	// The array is built anew, sized to the list, on each call, so changing the returned array
	// leaves the layout's list unchanged.
	return
		(PrintElement[])elements.toArray(new PrintElement[elements.size()]);
}
@Override
public Dimension getPageSize()
{
	return pageSize;
}
@Override
public int getMarginTop()
{
	return marginLeft;
}
@Override
public int getMarginBottom()
{
	return marginTop;
}
@Override
public int getMarginLeft()
{
	return marginRight;
}
@Override
public int getMarginRight()
{
	return marginBottom;
}
@Override
public int getColumns()
{
	return gapX;
}
@Override
public int getRows()
{
	return gapY;
}
@Override
public Orientation getOrientation() {
	return layout;
}
@Override
public Dimension getPrintableSize() {
	return paperSize;
}
}
