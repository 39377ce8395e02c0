package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Pomocnicze metody do rozmieszczania okien na ekranie.
 */
public class WindowPlacement {

public static void centerBelow(Component component, Component relativeTo){
	Point p = relativeTo.getLocationOnScreen();
	// Anchor is the horizontal centre of relativeTo; the popup is then centred on it and placed
	// below by relativeTo's height.
	p.x += relativeTo.getWidth()/2;
	component.setLocation(computePopupLocation(p, component.getWidth(), component.getHeight(), 1, relativeTo.getHeight()));
}

	public static Point computePopupLocation(Point location,
			final int popupWidth, final int popupHeight, int horizontalGap,
			int verticalGap) {
		// Example: anchor x 300, width 200 gives x 200.
		int xPos = (int) location.getX() - popupWidth / 2;
		int yPos = (int) location.getY() + verticalGap;

		// Negative positions are reset to a 10-pixel margin, not to 0.
		if (xPos < 0)
			xPos = 10;
		if (yPos < 0)
			yPos = 10;

		// Does the bottom of the popup fall below the bottom of the screen?
		if (Toolkit.getDefaultToolkit().getScreenSize().height < location
				.getY()
				+ popupHeight + verticalGap)
			// Place the popup above the given location
			yPos = (int) location.getY() - popupHeight - horizontalGap;

		// Does the popup extend past the right edge of the screen?
		if (Toolkit.getDefaultToolkit().getScreenSize().width < location
				.getX()
				+ popupWidth / 2)
			// Move the popup to the left so that its total width
			// is completely on the screen.
			xPos = Toolkit.getDefaultToolkit().getScreenSize().width - 10
					- popupWidth;

		// The screen checks use the primary screen size from Toolkit, so on multi-monitor setups
		// placement is relative to that size only.
		return new Point(xPos, yPos);
	}

	public static void runOnEventThread(Runnable runnable) {
		// Runs immediately on the event dispatch thread; otherwise queued, so the caller does not
		// wait for completion.
		if (EventQueue.isDispatchThread())
			runnable.run();
		else
			EventQueue.invokeLater(runnable);
	}
}
