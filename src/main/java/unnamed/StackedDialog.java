/*
 * Keeps one static stack of visible dialogs so the newest stays in front: showing a dialog lowers
 * the current top and raises it, hiding it restores the one beneath. Raising uses always-on-top on
 * Windows and toFront or toBack elsewhere. Subclasses supply initContent.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Klasa JDialog, dodatkowo dba dahy na odpowiednie wyswietlanie okien na ekranie.
 * 
 */
public abstract class StackedDialog extends JDialog {
	private boolean alwaysOnTopSupported = true;
	/**
	 * Shared switch; when false, the stack and window order are left alone.
	 */
	public static boolean stackingEnabled = true;
	/**
	 * Shared by all instances; the last element is the top dialog.
	 */
	private static ArrayList dialogStack = new ArrayList();
	protected String title = "";
	protected boolean autoClose = true;
	/**
	 * Lets dispose reach super.dispose only once.
	 */
	private boolean disposed = false;

	private static void pushDialog(StackedDialog t) {
		if( stackingEnabled ) {
			if( dialogStack.size() > 0 )
				((StackedDialog) dialogStack.get(dialogStack.size() - 1)).applyFocus(false);
			dialogStack.add(t);
			t.applyFocus(true);
		}
	}

	/**
	 * Popping the top lowers it and raises the next; a dialog below the top is just removed, and
	 * one not in the stack changes nothing.
	 */
	static void popDialog(StackedDialog t) {
		if( stackingEnabled ) {
			if( dialogStack.size() > 0 ) {
				StackedDialog top = (StackedDialog) dialogStack.get(dialogStack.size() - 1);
				if( top == t ) {
					top.applyFocus(false);
					dialogStack.remove(dialogStack.size() - 1);
					if( dialogStack.size() > 0 )
						((StackedDialog) dialogStack.get(dialogStack.size() - 1)).applyFocus(true);
				}
				else {
					dialogStack.remove(t);
				}
			}
		}
	}

	@Override
	public void dispose() {
		if( !disposed ) {
			disposed = true;
			super.dispose();
		}
	}

	/**
	 * Pozycjonuje okienko pod lub nad podanym komponentem.
	 */
	protected void positionNear(Component component) {
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension windowDimension = getSize();
		// x1 holds the component's top edge, y1 its bottom edge and x3 its horizontal centre.
		int x1 = component.getLocationOnScreen().y;
		int x2 = component.getLocationOnScreen().x + component.getWidth();
		int y1 = component.getLocationOnScreen().y + component.getHeight();
		int y2 = component.getLocationOnScreen().y + component.getHeight() / 2;
		int x3 = component.getLocationOnScreen().x + component.getWidth() / 2;

		// Below the component when it fits, else above if room, else location stays; horizontally
		// centred, pushed to the right edge on overflow, or at 0. Screen 1024x768, component at
		// (100,700) sized 200x40, dialog 300x100: 841 is not below 768, so above at (50, 599).
		if( y1 + windowDimension.height + 1 < screenDimension.height ) {
			if( (x3 - windowDimension.width / 2) > 0 && (x3 + windowDimension.width / 2) < screenDimension.width ) {
				setLocation(new Point(x3 - windowDimension.width / 2, y1 + 1));
			}
			else {
				if( (x3 - windowDimension.width / 2) > 0 && (x3 + windowDimension.width / 2) >= screenDimension.width ) {
					setLocation(new Point(screenDimension.width - windowDimension.width - 1, y1 + 1));
				}
				else {
					setLocation(new Point(0, y1 + 1));
				}
			}
		}
		else {
			if( (x1 - windowDimension.height - 1) > 0 ) {
				if( (x3 - windowDimension.width / 2) > 0 && (x3 + windowDimension.width / 2) < screenDimension.width ) {
					setLocation(new Point(x3 - windowDimension.width / 2, x1 - windowDimension.height - 1));
				}
				else {
					if( (x3 - windowDimension.width / 2) > 0 && (x3 + windowDimension.width / 2) >= screenDimension.width ) {
						setLocation(new Point(screenDimension.width - windowDimension.width - 1, x1 - windowDimension.height - 1));
					}
					else {
						setLocation(new Point(0, x1 - windowDimension.height - 1));
					}
				}
			}
		}
	}

	/**
	 * Pozycjonuje na srodku ekranu.
	 */
	protected void centerOnScreen() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// A 400x300 dialog on a 1024x768 screen lands at (312, 234).
		setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
	}

	protected abstract void initContent() throws ProcessingException;

	protected StackedDialog(JFrame host) {
		super(host != null ? host : null);
		// Always-on-top is used only where os.name starts with windows, case-insensitively.
		if( System.getProperty("os.name").toLowerCase().startsWith("windows") ) {
			alwaysOnTopSupported = true;
		}
		else {
			alwaysOnTopSupported = false;
		}
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new StackedDialogWindowListener(this));
	}

	/**
	 * Raises or lowers this dialog with the always-on-top flag where supported, otherwise toFront
	 * or toBack.
	 */
	private void applyFocus(boolean flag) {
		if( stackingEnabled ) {
			if( alwaysOnTopSupported )
				setAlwaysOnTop(flag);
			else if ( flag )
				super.toFront();
			else
				super.toBack();
		}
	}

	@Override
	public void setVisible(boolean flag) {
		// Showing pushes onto the stack once; hiding pops it.
		if( stackingEnabled && flag && !dialogStack.contains(this) )
			pushDialog(this);
		else if( stackingEnabled && !flag )
			popDialog(this);
		// The stack is updated before the real show or hide, so the previous top is lowered before
		// this dialog appears.
		super.setVisible(flag);
	}
}
