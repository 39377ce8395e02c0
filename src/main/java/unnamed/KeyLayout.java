/*
 * Places each child of a container on a grid of fixed-size units, using the GridCell registered
 * for that child through addLayoutComponent. layoutContainer turns each cell into pixel bounds
 * that are always two units tall. Every size query returns the smallest grid extent that covers
 * all registered cells, scaled by the unit size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Enumeration;
import java.util.Hashtable;

class KeyLayout implements LayoutManager2 {
	private Dimension unitSize;
	/**
	 * Maps each component to its GridCell. addLayoutComponent fills it and removeLayoutComponent
	 * empties it.
	 */
	private Hashtable constraints = new Hashtable();

	KeyLayout(Dimension _unitSize) {
		unitSize = _unitSize;
	}

	public void addLayoutComponent(Component _comp, Object _constraints) {
		// A null constraint also fails this test, so it throws too.
		if (!(_constraints instanceof GridCell))
			throw new ClassCastException("_constraints must be instance of TKbdConstraints");
		constraints.put(_comp, (GridCell) _constraints);
	}

	public Dimension maximumLayoutSize(Container _target) {
		return computeSize(_target);
	}

	public float getLayoutAlignmentX(Container _target) {
		return 0;
	}

	public float getLayoutAlignmentY(Container _target) {
		return 0;
	}

	public void invalidateLayout(Container _target) {
	}

	public void addLayoutComponent(String _name, Component _comp) {
	}

	public void removeLayoutComponent(Component _comp) {
		constraints.remove(_comp);
	}

	public Dimension preferredLayoutSize(Container _target) {
		return computeSize(_target);
	}

	public Dimension minimumLayoutSize(Container _target) {
		return computeSize(_target);
	}

	public void layoutContainer(Container _target) {
		int numComp = _target.getComponentCount();
		for (int i = 0; i < numComp; i++) {
			Component comp = _target.getComponent(i);
			// Visible children are expected to have been registered with a GridCell. Hidden ones
			// are skipped and get no bounds.
			GridCell cell = (GridCell) constraints.get(comp);
			if (comp.isVisible())
				comp.setBounds(cell.a() * unitSize.width, cell.b() * unitSize.height, cell.c() * unitSize.width,
						2 * unitSize.height);
		}
	}

	/**
	 * Ignores _target and takes the maximum over all registered cells, hidden ones included; an
	 * empty map gives 0x0. Example with a 34x34 unit and cells (a=0,b=2,c=3) and (a=3,b=6,c=15):
	 * the widths are 3 and 18 and the heights 4 and 8, giving 612x272.
	 */
	private Dimension computeSize(Container _target) {
		int w = 0;
		int h = 0;
		Enumeration list = constraints.elements();
		while (list.hasMoreElements()) {
			GridCell cell = (GridCell) list.nextElement();
			int cellWidth = cell.a() + cell.c();
			int cellHeight = cell.b() + 2;
			if (cellWidth > w)
				w = cellWidth;
			if (cellHeight > h)
				h = cellHeight;
		}
		return new Dimension(w * unitSize.width, h * unitSize.height);
	}
}
