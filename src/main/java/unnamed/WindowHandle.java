/*
 * Wraps a window: size, location, component and content component, visibility, active and enabled
 * state, refresh and close, resizable and modal settings, and adding a PanelView listener.
 * getSize2, isVisibleOnScreen, isActive, getContentComponent, setModal and addListener may throw
 * ProcessingException. The other methods declare no exception.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Adapter dla wrappera okien.
 */
public interface WindowHandle {

	Dimension getSize2() throws ProcessingException;

    Point getLocation();

    Component getComponent2();

    boolean isVisibleOnScreen() throws ProcessingException;

    boolean isActive() throws ProcessingException;

	boolean isEnabled2();


	Component getContentComponent() throws ProcessingException;

	void refresh();

	void close();

	void setResizable2(boolean resizable);

	void setModal(boolean modal) throws ProcessingException;

	void addListener(PanelView panelView) throws ProcessingException;
}
