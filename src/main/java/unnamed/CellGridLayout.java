/*
 * Lays out components as rectangles on a square grid of cells and converts between cell and pixel
 * coordinates. Grid size and offset come from a GroupDescriptor, read by the constructor and again
 * by load. Each component's cell position and span are taken from the ButtonBounds registered for
 * it through addLayoutComponent and held in a table. layoutContainer and computeSize both turn
 * those into pixel rectangles through boundsOf. The remaining methods use the same cell size and
 * offset, so each conversion stays in step with the placed components.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * The offset fields are non-zero only when the group's sort mode is Auto, and they shift every
 * pixel rectangle this class produces.
 */
class CellGridLayout implements LayoutManager2 {
	private int cellSize;
	private int columns;
	private int rows;
	private int offsetX;
	private int offsetY;
	private java.awt.Dimension fixedSize;
	private boolean useFixedSize;
	/**
	 * Maps each component to its ButtonBounds; Hashtable admits no null key or value.
	 */
	private final Hashtable constraints;

	CellGridLayout(GroupDescriptor group) {
		super();
		constraints = new Hashtable();
		// The cell edge length is taken from getSortOrder, and each cell is square.
		cellSize = group.getSortOrder();
		columns = group.getSize().width;
		rows = group.getSize().height;
		fixedSize = group.getButtonSize();
		useFixedSize = group.isDefault();

		if (group.getSortMode() == SortMode2.Auto) {
			offsetX = group.getLocation().x;
			offsetY = group.getLocation().y;
		} else {
			offsetX = 0;
			offsetY = 0;
		}
	}

	/**
	 * Re-reads the same group settings as the constructor so an existing instance takes on new
	 * grid values; it does not itself re-lay the container.
	 */
	void load(GroupDescriptor group) {

		cellSize = group.getSortOrder();
		columns = group.getSize().width;
		rows = group.getSize().height;
		fixedSize = group.getButtonSize();
		useFixedSize = group.isDefault();

		if (group.getSortMode() == SortMode2.Auto) {
			offsetX = group.getLocation().x;
			offsetY = group.getLocation().y;
		} else {
			offsetX = 0;
			offsetY = 0;
		}
	}

	int getCellSize() {
		return cellSize;
	}

	/**
	 * Only ButtonBounds are accepted, so null constraints also throw; registering a component
	 * again replaces its earlier constraints.
	 */
	public void addLayoutComponent(Component comp, Object _constraints) {
		if (!(_constraints instanceof ButtonBounds)) {
			throw new ClassCastException("_constraints must be instance of TCpLayoutConstraints");
		} else {
			constraints.put(comp, (ButtonBounds)_constraints);
		}
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	/**
	 * Both alignments return 0, which places the layout at the left and top.
	 */
	public float getLayoutAlignmentX(Container parent) {
		return 0;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0;
	}

	/**
	 * Nothing is cached, so invalidation lays the container out again right away instead of
	 * clearing state.
	 */
	public void invalidateLayout(Container parent) {
		layoutContainer(parent);
	}

	public void addLayoutComponent(String name, Component comp) {
		//puste
	}

	public Dimension preferredLayoutSize(Container parent) {
		return computeSize(parent);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return computeSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return computeSize(parent);
	}

	public void layoutContainer(Container parent) {
		int index;
		int count = parent.getComponentCount();
		Component comp;
		ButtonBounds constr;

		for (index = 0; index < count; index++) {
			comp = parent.getComponent(index);
			// A component without registered constraints gets null here and is skipped until its
			// constraints are registered.
			constr = ((ButtonBounds)constraints.get(comp));

			if (comp.isVisible() && constr != null) {
				comp.setBounds(boundsOf(comp, constr));
			}
		}
	}

	/**
	 * Each rectangle is inset one pixel at the top-left and is one pixel short in size, which
	 * leaves a gap between neighbours; with cellSize 40, column 2, row 1, span 1x1 and no offset
	 * this gives (81, 41, 39, 39).
	 */
	private Rectangle boundsOf(Component comp, ButtonBounds constr) {
		int x;
		int y;
		int width;
		int height;
		x = ((constr.getColumn() * (cellSize+ 0))) + 0+ 1+ offsetX;
	    y = ((constr.getRow() * (cellSize+ 0))) + 0+ 1+ offsetY;
		width = (constr.getColumnSpan() * cellSize) + (constr.getColumnSpan() * 0) - 1;
		height = (constr.getRowSpan() * cellSize) + (constr.getRowSpan() * 0) - 1;
		return new Rectangle(x, y, width, height);
	}


	/**
	 * The size is the declared grid plus one pixel and the offset, grown to the lowest bottom edge
	 * and the furthest right edge of any component; with 4 columns, cellSize 40 and no offset the
	 * width starts at 161.
	 */
	private Dimension computeSize(Container parent) {
		int width 	 = (columns * (cellSize+ 0)) + 0+  1+ offsetX;
		int height 	 = (rows * (cellSize+ 0)) + 0+ 1+ offsetY;
		int compMaxY = 0;
		int x, y;
		Rectangle bounds;

		for (Component comp : parent.getComponents()) {
			bounds = boundsOf(comp, ((ButtonBounds)constraints.get(comp)));
			y 	   = bounds.y + bounds.height;
			if (y > compMaxY) {
				compMaxY = y;
			}
		}
		if (compMaxY > height) height = compMaxY;

		compMaxY = 0;

		// This loop reuses compMaxY to track the largest right edge.
		for (Component comp : parent.getComponents()) {
	    	bounds = boundsOf(comp, ((ButtonBounds)constraints.get(comp)));
			x      = bounds.x + bounds.width;
			if (x > compMaxY) {
				compMaxY = x;
			}
	    }
	
	    if (compMaxY > width) width = compMaxY;
	
	    // When the group is marked default, the fixed button size replaces the computed size for
	    // preferred, minimum and maximum alike.
	    return useFixedSize ? fixedSize : new Dimension(width, height);		
	}
	
	/**
	 * Snaps the first pixel point down to whole cells and subtracts the offset in whole cells,
	 * while px2 and py2 are multiplied as cell counts; with cellSize 40, px1 95 and offsX 45 the x
	 * is (2 - 1) * 40 = 40.
	 */
	Rectangle scaledGridRect(int px1, int py1, int px2, int py2,
									int offsX, int offsY) {
		Rectangle bounds;
		Dimension cuSize;
		int _x1, _y1;
		int offTx, offTy;

		cuSize 	= new Dimension(cellSize, cellSize);

		offTx  = offsX / cuSize.width;
		offTy  = offsY / cuSize.height;

		_x1 = px1 / cuSize.width;
		_y1 = py1 / cuSize.height;

		bounds = new Rectangle(((_x1 - offTx) * cuSize.width),
			 					  ((_y1 - offTy) * cuSize.height),
			 					  ((px2 * cuSize.width)),
			 					  ((py2 * cuSize.height)));

		return bounds;
	}

	/**
	 * Unlike boundsOf, this adds no inset, so cell (1, 2) of size 3x1 with cellSize 40 and offset
	 * (10, 0) becomes (50, 80, 120, 40).
	 */
	Rectangle cellRect(int x, int y, int w, int h) {
		int _x, _y;

		x *= cellSize;
		y *= cellSize;
		w *= cellSize;
		h *= cellSize;

		_x = x + offsetX;
		_y = y + offsetY;

		return new Rectangle(_x, _y, w, h);
	}

	/**
	 * Integer division truncates each coordinate to a cell index; the second point's indices go
	 * into the width and height fields rather than an extent.
	 */
	Rectangle pixelRectToCells(int px1, int py1, int px2, int py2) {
		Rectangle bounds;
		int _x1, _y1;
		int _x2, _y2;
		
		_x1 = px1 / cellSize;
		_y1 = py1 / cellSize;

		_x2 = px2 / cellSize;
		_y2 = py2 / cellSize;

		bounds = new Rectangle(_x1, _y1, _x2, _y2);

		return bounds;
	}
	
	/**
	 * Follows the same snapping as scaledGridRect, so pixel 95 with offset 45 and cellSize 40 maps
	 * to cell 1.
	 */
	Point pixelToCellPoint(int px, int py, int offX, int offY) {
		Point point;
		Dimension cuSize;
		int _x, _y;
		int offTx, offTy;

		cuSize 	= new Dimension(cellSize, cellSize);

		offTx  = offX / cuSize.width;
		offTy  = offY / cuSize.height;

		_x = px / cuSize.width;
		_y = py / cuSize.height;

		point = new Point(_x - offTx, _y - offTy);

		return point;
	}

	Rectangle getGridBounds() {
		return new Rectangle(offsetX, offsetY, (columns * cellSize), (rows * cellSize));
	}

	/**
	 * A 16x16 square centred on the grid's bottom-right corner.
	 */
	Rectangle getResizeHandleBounds() {

		return new Rectangle(offsetX + (columns * cellSize) - 8, offsetY + (rows * cellSize) - 8, 16, 16);
	}
}
