package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Base of the dialogs that the POS window shows as tabs (showTab). Each WindowHandle step is
 * also reachable under the names the dialogs override: building the view (addListener,
 * initWindow, init, buildUi), its size (getSize2, getWindowSize, getPreferredSize), installing and
 * removing the key bindings (refresh, registerShortcuts, onAttach, onShow; close, unregisterShortcuts,
 * onDetach, onHide) and closing (setModal, onClose, closeWindow, close(boolean)). A dialog overrides
 * one name of each step; the base passes the step on to the next name, and the last name does
 * nothing.
 */
public abstract class DataExchangeContext implements WindowHandle {

	/** Receives the dialog's result (onChange) or its failure (onRemove); none by default. */
	private ChangeListener2 changeListener = null;

	public DataExchangeContext() {
	}

	public ChangeListener2 getChangeListener() {
		return changeListener;
	}

	/**
	 * Registers the listener that the dialog reports its result to.
	 */
	public void reportResult(ChangeListener2 listener) {
		this.changeListener = listener;
	}

	// Building the view

	@Override
	public void addListener(PanelView panelView) throws ProcessingException {
		initWindow(panelView);
	}

	public void initWindow(PanelView panelView) {
		init(panelView);
	}

	public void init(PanelView panelView) {
		buildUi(panelView);
	}

	public void buildUi(PanelView panelView) {
	}

	// Size

	@Override
	public Dimension getSize2() throws ProcessingException {
		return getWindowSize();
	}

	public Dimension getWindowSize() {
		return getPreferredSize();
	}

	/** No preferred size: the host computes one from the content. */
	public Dimension getPreferredSize() {
		return null;
	}

	// Key bindings

	@Override
	public void refresh() {
		registerShortcuts();
	}

	public void registerShortcuts() {
		onAttach();
	}

	public void onAttach() {
		onShow();
	}

	public void onShow() {
	}

	@Override
	public void close() {
		unregisterShortcuts();
	}

	public void unregisterShortcuts() {
		onDetach();
	}

	public void onDetach() {
		onHide();
	}

	public void onHide() {
	}

	// Closing

	@Override
	public void setModal(boolean value) throws ProcessingException {
		onClose(value);
	}

	public void onClose(boolean value) throws ProcessingException {
		closeWindow(value);
	}

	public void closeWindow(boolean value) {
		close(value);
	}

	public void close(boolean value) {
	}

	// How the host shows the dialog: modal (isVisibleOnScreen), decorated (isEnabled2 false), not
	// resizable (isActive false), at the host's own place and focus.

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() throws ProcessingException {
		return true;
	}

	@Override
	public boolean isActive() throws ProcessingException {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public Component getContentComponent() throws ProcessingException {
		return null;
	}

	@Override
	public void setResizable2(boolean resizable) {
	}
}
