/*
 * Base dialog that keeps a static stack of shown instances so that only the most recently shown
 * one is always on top. Showing a dialog not yet on the stack pushes it and turns always-on-top
 * off for the previous top. Hiding pops it and puts the new top back on top, or just removes it if
 * it was not the top. Subclasses supply buildContent, and centerOnScreen positions the dialog by
 * the screen size.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("serial")
abstract class StackedDialog2 extends JDialog {

	private JPanel panel = null;

	/**
	 * Shared by all instances; the last element is the top dialog.
	 */
	private static ArrayList dialogStack = new ArrayList();
	private boolean topmost = false;

	protected String title = "";

	private static void push(StackedDialog2 dialog) {

		if (dialogStack.size() > 0) {
			((StackedDialog2) dialogStack.get(dialogStack.size() - 1))
					.setResizable2(false);
		}

		dialogStack.add(dialog);

		dialog.setResizable2(true);
	}

	static void pop(StackedDialog2 dialog) {

		if (dialogStack.size() > 0) {

			StackedDialog2 top = (StackedDialog2) dialogStack.get(dialogStack
					.size() - 1);

			if (top == dialog) {

				// Example: with A shown and then B, hiding B turns its always-on-top off, removes
				// it, and sets A on top again.
				top.setResizable2(false);
				dialogStack.remove(dialogStack.size() - 1);

				if (dialogStack.size() > 0) {
					((StackedDialog2) dialogStack.get(dialogStack.size() - 1))
							.setResizable2(true);
				}

			} else
				dialogStack.remove(dialog);
		}
	}

	protected void centerOnScreen() {
		Toolkit t = Toolkit.getDefaultToolkit();

		// Get the current screen size
		Dimension scrnsize = t.getScreenSize();

		// Center the window on the screen
		setLocation((scrnsize.width - this.getWidth()) / 2,
				(scrnsize.height - this.getHeight()) / 2);

	}

	protected abstract void buildContent();

	public StackedDialog2(JFrame parent) {
		super(parent);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		addWindowListener(new FrameDialogWindowListener(this));
	}

	public StackedDialog2(JDialog parent) {
		super(parent);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		addWindowListener(new NestedDialogWindowListener(this));
	}

	private void setResizable2(boolean topmost) {
		this.topmost = topmost;
		setAlwaysOnTop(topmost);
	}

	/**
	 * Showing pushes the dialog once; hiding pops it.
	 */
	public void setVisible(boolean b) {

		if (b && !dialogStack.contains(this))
			push(this);
		else if (!b)
			pop(this);

		super.setVisible(b);
	}

}
