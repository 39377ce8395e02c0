/*
 * Preferred size and placement share cellSize and columnsFor, so the reported size matches the
 * real layout for the same parent width. layoutContainer also writes the column count into
 * owner.columns, so that value is only updated by a layout pass.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the buttons of a ButtonPanel4 out in a grid of equal cells (the largest preferred button
 * size), row by row, with the given gap. As many columns as fit the panel's width are used, at
 * least one, and the count is handed to the panel for its row navigation.
 */
class GridButtonLayout implements LayoutManager {

	final ButtonPanel4 owner;
	private final int gap;

	GridButtonLayout(ButtonPanel4 owner, int gap) {
		this.owner = owner;
		this.gap = gap;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Width and height are maximised separately: buttons of 80x40 and 60x50 give an 80x50 cell. An
	 * empty panel gives 0x0.
	 */
	private Dimension cellSize(Container parent) {
		int width = 0;
		int height = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Dimension size = parent.getComponent(i).getPreferredSize();
			width = Math.max(width, size.width);
			height = Math.max(height, size.height);
		}
		return new Dimension(width, height);
	}

	private int columnsFor(Container parent, Dimension cell) {
		int count = parent.getComponentCount();
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		// Before the parent has a width, or when cells have no width, all buttons go in one row.
		if (width <= 0 || cell.width <= 0) {
			return Math.max(1, count);
		}
		// The last column has no trailing gap, so one gap is added to the width before dividing:
		// width 250, cell 80, gap 5 gives 255 / 85 = 3 columns.
		int columns = (width + gap) / (cell.width + gap);
		// Capped at the button count so a few buttons leave no empty columns, and never below one.
		return Math.max(1, Math.min(columns, Math.max(1, count)));
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension cell = cellSize(parent);
		int count = parent.getComponentCount();
		int columns = columnsFor(parent, cell);
		// Ceiling division: 7 buttons in 3 columns need 3 rows.
		int rows = count == 0 ? 0 : (count + columns - 1) / columns;
		Insets insets = parent.getInsets();
		// The gap after the last column is dropped: 3 columns of 80 with gap 5 give 250.
		int width = columns * (cell.width + gap) - (count == 0 ? 0 : gap);
		int height = rows * (cell.height + gap) - (rows == 0 ? 0 : gap);
		return new Dimension(insets.left + insets.right + Math.max(0, width),
				insets.top + insets.bottom + Math.max(0, height));
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		Dimension cell = cellSize(parent);
		Insets insets = parent.getInsets();
		// The minimum is a single cell plus insets, with no gaps.
		return new Dimension(insets.left + insets.right + cell.width, insets.top + insets.bottom + cell.height);
	}

	@Override
	public void layoutContainer(Container parent) {
		Dimension cell = cellSize(parent);
		int columns = columnsFor(parent, cell);
		// Row navigation in the panel depends on this count, which is refreshed on every layout.
		owner.columns = columns;
		Insets insets = parent.getInsets();
		for (int i = 0; i < parent.getComponentCount(); i++) {
			// Buttons fill row by row: index 4 in 3 columns goes to column 1 of row 1.
			int col = i % columns;
			int row = i / columns;
			parent.getComponent(i).setBounds(insets.left + col * (cell.width + gap),
					insets.top + row * (cell.height + gap), cell.width, cell.height);
		}
	}
}
