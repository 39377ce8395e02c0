package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager that places components in rows and wraps them to the next row
 * when the container width runs out.
 */
class WrapLayout2 implements LayoutManager {

	final DishByWeightEditor owner;
	
	WrapLayout2(DishByWeightEditor editor) {
		super();
		
		owner = editor;
	}
	@Override
	public void addLayoutComponent(String name, Component comp) {
		// nie jest potrzebne
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// nie jest potrzebne
	}

	@Override
	public void layoutContainer(Container parent) {
		// Components run left to right with 8-pixel gaps and wrap when the right inset would be
		// reached.
		Insets insets = parent.getInsets();
		int posX = insets.left;
		int posY = insets.top;

		int count = parent.getComponentCount();
		int containerWidth = parent.getWidth();
		// Before its first layout the panel may have no width, so the parent's width is tried,
		// then 1024.
		if (containerWidth == 0) { // kontener nie ma jeszcze szerokosci,
									// brana jest szerokosc rodzica
			if (parent.getParent() != null) {
				containerWidth = parent.getParent().getWidth();
			}
		}
		// ostatnia próba ustawienia szerokości kontenera
		if (containerWidth == 0) {
			containerWidth = 1024;
		}

		for (int i = 0; i < count; i++) {

			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				// The row height step comes from the component that wraps, so rows of uneven
				// height can overlap.
				if (posX + c.getPreferredSize().width + insets.right >= containerWidth) {
					posX = insets.left;
					posY += c.getPreferredSize().height + 8; // odstep komponentu
				}
				c.setBounds(posX, posY, c.getPreferredSize().width,
						c.getPreferredSize().height);
				posX += c.getWidth() + 8; // odstep komponentu
			}
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return computeSize(parent);
	}
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// A height of zero with children means they have not been placed yet, so layout runs once
		// to give them bounds.
		if (computeSize(parent).height == 0 && parent.getComponentCount() != 0) {
			// komponenty nie sa jeszcze ulozone --> wymuszenie ulozenia
			layoutContainer(parent);
			computeSize(parent);
		}
		return computeSize(parent);
	}
	
	/**
	 * Size is the far right and bottom edges of the placed children, plus the right and bottom
	 * insets.
	 */
	private Dimension computeSize(Container container) {
		int maxx = 0;
		int maxy = 0;
		for (Component component : container.getComponents()) {
			int x = component.getBounds().x + component.getBounds().width;
			if (x > maxx)
				maxx = x;
			int y = component.getBounds().y + component.getBounds().height;
			if (y > maxy)
				maxy = y;
		}
		return new Dimension(maxx + container.getInsets().right, maxy + container.getInsets().bottom);
	}
}
