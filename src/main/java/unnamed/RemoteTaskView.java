/*
 * Shows the remote tasks for tills in a PanelView. addListener must run first: it keeps the view,
 * sets the title and builds a ButtonPanel4 from a RemoteTaskButtonList model and a
 * RemoteCommandListener, passing 1 and the default JButton font with focus and border marking on.
 * refresh pushes the key handler onto the navigator's keyboard bindings.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JButton;

/**
 * Widok zdalnych zleceń dla kas
 */
class RemoteTaskView implements SelectionListener {

	private PanelView window = null;

	private ReportKeyHandler keyHandler = new ReportKeyHandler(this);

	PosWindow navigator = null;

	DocumentService5 taskData;

	private ButtonPanel4 remoteTaskPanel;
	
	RemoteTaskView(PosWindow navigator, DocumentService5 taskData) {

		this.navigator = navigator;
		this.taskData = taskData;
	}

	/**
	 * The argument is ignored; the window is closed once and dropped, so later calls only run
	 * close(), which here does nothing.
	 */
	@Override
	public void setModal(boolean modal) {

		if (window != null)
			window.close();

		window = null;

		close();
	}

	@Override
	public void addListener(PanelView window) {

		this.window = window;
		this.window.setTitle(Messages2.getInstance().getString("TVERemoteTask.Zdalne_zlecenia_dla_kas")); //$NON-NLS-1$

		remoteTaskPanel = createPanel();
		this.window.getContainer().add(remoteTaskPanel);
	}

	ButtonPanel4 createPanel() {

		boolean focusable = true;
		boolean highlightBorder = true;
		Font font = new JButton().getFont();

		return ButtonPanel4.create(
		/* model */createTaskModel(),
		/* rendererRow */createRowRenderer(),
		/* menuItem */1,
		/* font */font,
		/* focusable */focusable,
		/* markBorder */highlightBorder
		);
	}
	private ButtonListSpec createTaskModel() {

		return new RemoteTaskButtonList(this);
	}

	/**
	 * Wraps a single RemoteTaskType in a menu item bound back to this view.
	 */
	ButtonSpec2 createCellEditor(RemoteTaskType type) {

		return new RemoteTaskMenuItem(this, type);
	}
	private ActionHandler3 createRowRenderer() {

		return new RemoteCommandListener(this);
	}

	@Override
	public void close() {

	}

	/**
	 * remoteTaskPanel is assigned only in addListener, so before that this returns null and
	 * getSize2 dereferences it.
	 */
	@Override
	public Component getContentComponent() {
		return remoteTaskPanel;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public Dimension getSize2() {
		return remoteTaskPanel.getSize();
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public void refresh() {

		navigator.getKeyboard().pushBindings(keyHandler);
	}

	@Override
	public void onIndexSelected(int index) {

		
	}

}
