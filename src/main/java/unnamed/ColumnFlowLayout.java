package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/*
 * Layout manager that places components left to right at their preferred
 * sizes, wrapping to a new row when the next component would not fit.
 * Fixed horizontal cell sizes are maintained, there is no want to grow each
 * cells horizontal space to fill the available space.
 */

class ColumnFlowLayout implements LayoutManager{

	/**
	 * Every cell is sized from the first component's preferred size, so all components are assumed
	 * to be the same size.
	 */
	private int gap;
	private int preferredColumnCount;
	private int minimumWidth;
	private int minimumHeight;
	private int preferredWidth;
	private int preferredHeight;
	private boolean sizesStale;
	
	final ShortcutsEditor editor;

	/**
	 * Creates new ColumnFlowLayout.
	 *
	 * @param gap The gap between components in pixels.
	 * @param preferredColumnCount The preferred number of columns to fit the
	 * components to.
	 **/
	public ColumnFlowLayout(final ShortcutsEditor editor, int gap, int preferredColumnCount) {

		this.editor = editor;
		// This value is overwritten by the constructor argument below.
		this.preferredColumnCount = 1;
		this.minimumWidth = 0;
		this.minimumHeight = 0;
		this.preferredWidth = 0;
		this.preferredHeight = 0;
		this.sizesStale = true;
		this.gap = gap;
		this.preferredColumnCount = preferredColumnCount;
	}

	/**
	 * Called when a component is added to the container and no constraints were
	 * specified
	 **/
	public void addLayoutComponent(String name, Component comp) {
	}

	/** Called when a component is removed **/
	public void removeLayoutComponent(Component comp) {
	}

	private void computeSizes(Container parent) {
		java.awt.Component c;
		int nComps = parent.getComponentCount();

		preferredWidth = 0;
		preferredHeight = 0;
		minimumWidth = 0;
		minimumHeight = 0;

		if(nComps > 0) {
			// Example: 5 components, 2 columns, 100x30 cells, gap 4. Width = 2*(104)+4 = 212, and
			// height = ceil(5/2)=3 * 34 + 4 = 106. A preferredColumnCount of 0 would divide by
			// zero.
			if(nComps > preferredColumnCount) {
				c = parent.getComponent(0);
				preferredWidth = preferredColumnCount *
						(c.getPreferredSize().width + gap) + gap;
				preferredHeight = ((nComps + preferredColumnCount - 1) /
						preferredColumnCount) *
						(c.getPreferredSize().height + gap) + gap;
			} else {
				c = parent.getComponent(0);
				preferredWidth = nComps *
						(c.getPreferredSize().width + gap) + gap;
				preferredHeight = c.getPreferredSize().height + gap + gap;
			}
		}

		minimumWidth = preferredWidth;
		minimumHeight = preferredHeight;
	}

	/**
	 * Called by the Swing API to determine the preferred size of a container
	 **/
	public Dimension preferredLayoutSize(Container parent) {
		Dimension pd = new Dimension(0,0);
		Insets insets;

		// Calculate the minimum and preferred sizes
		computeSizes(parent);

		insets = parent.getInsets();

		// Calculate the preferred component dimensions
		pd.width = preferredWidth +
				insets.left + insets.right;
		pd.height = preferredHeight +
				insets.top + insets.bottom;

		sizesStale = false;

		return(pd);
	}

	/**
	 * Called by the Swing API to determine the minimum size of a container
	 **/
	public Dimension minimumLayoutSize(Container parent) {
		Dimension md = new Dimension(0,0);
		Insets insets;

		// Calculate the minimum and preferred sizes
		computeSizes(parent);

		// Insets of the containter
		insets = parent.getInsets();

		// Calculate the minimum component dimensions
		md.width = minimumWidth +
				insets.left + insets.right;
		md.height = minimumHeight +
				insets.top + insets.bottom;

		sizesStale = false;

		return(md);
	}

	/**
	 * Called by the Swing API to layout the container 'parent'
	 */
	public void layoutContainer(Container parent) {
		Component c;
		Insets insets;
		int i, nComps = parent.getComponentCount();
		int x,y,parentW;
		Dimension pref;

		insets = parent.getInsets();
		parentW = parent.getWidth() - insets.right;
		x = insets.left;
		y = insets.top;

		// Sizes are recomputed here only when no size query has run yet.
		if(sizesStale)
			computeSizes(parent);
		// Set the initial gap
		x += gap;
		y += gap;

		// Iterate through the components, add them to the container in order
		for(i=0; i<nComps; i++) {
			c = parent.getComponent(i);
			// Hidden components take no space.
			if (c.isVisible()) {
				pref = c.getPreferredSize();
				c.setBounds(x, y, pref.width, pref.height);
				x = x + pref.width + gap;
				// The wrap test uses the width of the component just placed as the width of the
				// next one. x is reset to insets.left plus gap.
				if(x + pref.width > (parentW)) {
					x = insets.left + gap;
					y = y + pref.height + gap;
				}
			}
		}
	}

	/** Used to output information about the ColumnFlowLayout manager */
	public String toString() {
		return(getClass().getName() + "[gap=" + gap + ", preferredColumnCount=" + preferredColumnCount +"]");
	}
}
