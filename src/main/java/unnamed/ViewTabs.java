/*
 * Keeps a JTabbedPane of document tabs in step with a list of DocumentKind2 handlers, each tied to
 * a WindowHandle and matched to its pane component by identity. openTab adds or reselects a tab,
 * and on the first tab asks the owning frame to show the pane and marks the set active. removeTab
 * closes the tab, moves the selection back to an earlier tab that passes the switch guard, and
 * when no tab is left hides the pane and notifies the TabsListeners. Tab switches follow one
 * order: close the selected handle, change the selection, then refresh it and enable resizing. The
 * owner's lifecycle calls map onto activate, deactivate, hideSelected and showSelected.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class ViewTabs {

	/**
	 * removeTab selects a neighbouring tab only when isExcluded returns true for its handle, and
	 * it must be non-null when removeTab runs.
	 */
	ItemFilter switchGuard = null;
	/**
	 * Owning frame that shows or removes the pane; deactivate resets it to null, so it must be set
	 * again before activate can show the pane.
	 */
	BaseMainAppFrame tabListener = null;

	/**
	 * A raw list whose entries are all cast to TabsListener by fireChanged.
	 */
	List listeners = new ArrayList();
	private ButtonTheme themeSource = null;
	
	/**
	 * Becomes true when the first tab opens and false when the last one is removed; activate does
	 * nothing while it is false.
	 */
	private boolean active = false;
	private JTabbedPane tabPane = null;
	
	/**
	 * Kept in pane order: openTab appends to both and removeTab removes from both, and removeTab
	 * and getHandler index this list with pane positions.
	 */
	ArrayList<DocumentKind2> tabs = null;

	
	ViewTabs(ItemFilter switchGuard, ButtonTheme themeSource) {
		this.tabListener = null;
		this.switchGuard = switchGuard;
		this.tabPane = new ViewTabPane(this);
		this.themeSource = themeSource;
		this.tabs = new ArrayList();
		
		// Because activate adds its OwnerChangeListener only to a pane with no listeners, this one
		// stays until deactivate removes all of them.
		this.tabPane.addChangeListener(
			new RefreshOnChangeListener(this));
		
	}
	
	Listener createTab(WindowHandle h) throws ProcessingException {
		// Only openTab, given the handler, adds it to the pane and to tabs.
		return new DocumentKind2(this, tabPane, h);
	}
	
	public boolean isActive() {
		return active;
	}
	
	public int getTabCount() {
		return this.tabPane.getTabCount();
	}
	
	int countPendingTabs() {

		int result = 0;
		
		// przegl¹da wszystkie obiekty obs³uguj¹ce zak³adki...
		for (DocumentKind2 t: tabs) {
			
			// ...i sprawdza czy maj¹ okna do potwierdzenia...
			if ((t.getHandle() instanceof Confirmable) == false)
				continue;

			// ...je¿eli maj¹ zliczy je
			if (((Confirmable)t.getHandle()).needsConfirmation() == true) 
				result++;
				
		}
		
		return result;
	}
	
	// zamyka wszystkie zak³adki
	void closeAll(boolean z) {
		
		try {
			// The loop ends only if setModal leads to the first tab being removed from tabs; any
			// Throwable is rethrown unchanged, checked ones included.
			while (tabs.size() > 0) 
				tabs.get(0).getHandle().setModal(z);
		}
		catch (Throwable t) { throw sneakyThrow(t); }
		
	}
	
	void setTabListener(BaseMainAppFrame l) {
		tabListener = l;
	}

	// The main window drives the tab set under these names (BaseMainAppFrame.openUi, closeUi,
	// pauseUi, resumeUi).
	void setOwner(BaseMainAppFrame l) {
		setTabListener(l);
	}
	boolean shouldStart() {
		return isActive();
	}
	void start() {
		activate();
	}
	void stop() {
		deactivate();
	}
	void pause() {
		hideSelected();
	}
	void resume() {
		showSelected();
	}
	void close(boolean z) {
		closeAll(z);
	}
	
	void activate() {

		if (active == false) return;
		
		// The theme's colour is used only when its border is painted; otherwise the background is
		// white.
		Color backgroundColor = Color.WHITE;
		if (themeSource != null)
			backgroundColor = 
				themeSource.isBorderPainted()? 
					themeSource.getBackgroundColor(): backgroundColor;
		
		if (tabListener != null) 
			tabListener.showTabbedContent(
				tabPane, backgroundColor);
		
		// A listener is added again only when none is left, for example after deactivate removed
		// them all.
		if (tabPane != null)
			if (tabPane.getChangeListeners().length == 0)
				tabPane.addChangeListener(
					new OwnerChangeListener(this));
		
		// The handle is made resizable before it is refreshed, the reverse of the order used by
		// openTab and the switch methods.
		activateSelected();
		showSelected();
		
	}

	void deactivate() {
		
		// Removes every change listener, including the one added by the constructor.
		ChangeListener[] listeners = 
			tabPane.getChangeListeners();
		for (int i = 0; i < listeners.length; i++)
			tabPane.removeChangeListener(
				listeners[i]);
		
		DocumentKind2 current = null;
		
		int selectedTab =
			tabPane.getSelectedIndex();
		
		if (selectedTab >= 0 && selectedTab < tabPane.getTabCount()) {
		
			int tabIndex =
				indexOfTab(tabPane.getSelectedComponent());
	
			if (tabIndex == -1) {}
			else
			{
			
				current = tabs.get(
					tabIndex);
	
				// The selected tab's handle is closed and made non-resizable before the pane is
				// taken from the owner.
				current.getHandle().close();
				current.getHandle().setResizable2(false);
			
			}
		}
		
		if (tabListener != null)
			tabListener.removeTabbedContent(tabPane);
		tabListener = null;
		
	}
	
	/**
	 * Matches by reference, not by equals, so only the exact component instance is found.
	 */
	private int indexOfTab(Component component) {
		for (int i = 0; i < tabs.size(); i++) 
			if (tabs.get(i).getComponent() == component)
				return i;
		return -1;
		
	}
	
	final void activateSelected() {

		int tabIndex =
			indexOfTab(tabPane.getSelectedComponent()); 
	
		if (tabIndex == -1) return;
		
		tabs.get(tabIndex).getHandle().setResizable2(true);
		
	}
	
	
	
	void showSelected() {

		int tabIndex =
			indexOfTab(tabPane.getSelectedComponent()); 
	
		if (tabIndex == -1) return;
				

		tabs.get(tabIndex).getHandle().refresh();
		
	}
	
	void hideSelected() {

		int tabIndex =
			indexOfTab(tabPane.getSelectedComponent()); 
	
		if (tabIndex == -1) return;
				
		tabs.get(tabIndex).getHandle().close();

	}
	
	// przenosi uwagê okna na kontrolkê
	void focusSelected() {

		int tabIndex =
			indexOfTab(tabPane.getSelectedComponent()); 
	
		if (tabIndex == -1) return;
			

		try {
	
			if (tabs.get(tabIndex).getHandle().getContentComponent() != null)
				tabs.get(tabIndex).getHandle().getContentComponent().requestFocusInWindow();
			
		}
		catch(ProcessingException o)
		{ 
		}
		
	}
	
	void removeTab(DocumentKind2 currentHandler) {

		int index =
			tabPane.indexOfComponent(currentHandler.getComponent());

		if (index >= 0 && index < tabPane.getTabCount()) {

			int tabIndex =
				indexOfTab(currentHandler.getComponent());

			if (tabIndex == -1) ; else {
				
				tabs.get(tabIndex).getHandle().close();
				tabs.get(tabIndex).getHandle().setResizable2(false);
			
			}
		}
		
		Integer tabAfter2 = null;
		
		// Walks backwards from the removed position, wrapping at 0: with 3 tabs and index 0 it
		// tries 2 and then 1, and stops when it comes back to 2, the first position tried.
		int tabAfter1 = index;
		while (true) {
	
			if (tabAfter1 > 0)
				tabAfter1--;
			else
				tabAfter1 = 
					tabPane.getTabCount() - 1;
		
			// inicjuje tabAfter2
			if (tabAfter2 == null)
				tabAfter2 = tabAfter1;
			
			// w przeciwnym przypadku sprawdza wyst¹pienie 
			// zapêtlenia...
			else
			if (tabAfter1 == tabAfter2) {
				
				// brak widocznej zak³adki!
				// nie robi nic
				break;
				
			}
		
			// The tab being removed is never chosen as the new selection.
			if (tabAfter1 == index)
				continue;
			
			WindowHandle h =
				tabs.get(tabAfter1).getHandle();
			
			if (switchGuard.isExcluded(h) == false)
				continue;
			
			tabPane.setSelectedIndex(
				tabAfter1);
			
			int tabIndex2 =
				indexOfTab(tabPane.getSelectedComponent());
		
			if (tabIndex2 == -1) break; else {
		
				try {
				
					// A failure in refreshing the new tab is printed and does not stop the
					// removal.
					tabs.get(tabIndex2).getHandle().refresh();;
					tabs.get(tabIndex2).getHandle().setResizable2(true);
					
				} catch (Throwable ex) {

					ex.printStackTrace();
					
				}
				
			}

			break;
			
		}

		int tabIndex =
			indexOfTab(currentHandler.getComponent());

		// The handler leaves tabs only after the neighbour is selected, so the pane positions used
		// in the scan still match this list.
		if (tabIndex == -1) ; else tabs.remove(tabIndex);
		
		// The component's children are cleared before the component is removed from the pane.
		currentHandler.getComponent().removeAll();
		
		tabPane.remove(currentHandler.getComponent());
		
		// je¿eli nie zosta³a ¿adna zak³adka do jakich mo¿na by przejœæ
		if (tabPane.getTabCount() == 0) {
		
			// With no tab left, the pane is handed back from the owner, the set becomes inactive
			// and the listeners are told.
			tabs.clear();
			
			tabPane.removeAll();
			
			if (tabListener != null)
				tabListener.removeTabbedContent(tabPane);

			active = false;
	
			fireChanged();
			
		}
		 
	}

	final void openTab(DocumentKind2 currentHandler, boolean passToViewer) {
		
		// Checked before adding, so it is true only when this call opens the first tab.
		boolean tabbedContentMode =
			tabPane.getTabCount() == 0;
		
		int index =
			tabPane.indexOfComponent(
				currentHandler.getComponent());
		
		// A component already in the pane is only selected again, so no duplicate tab is made.
		if (index == -1) {
			
			if (currentHandler.getIcon() == null) {
				tabPane.addTab(
					currentHandler.getTitle(), 
					currentHandler.getComponent());
			}
			else
				tabPane.addTab(
					currentHandler.getTitle(), 
					currentHandler.getIcon(),
					currentHandler.getComponent());
			
			index = tabPane.indexOfComponent(
				currentHandler.getComponent());
			tabs.add(currentHandler);
		}

		tabPane.setSelectedIndex(
			index);
		
		showSelected();
		activateSelected();
		
		// jest to pierwsza zak³adka
		// ustawia w³aœciwoœci viewera, tak aby obs³uga zak³adek
		// by³a widoczna
		if (tabbedContentMode) {
			
			Color backgroundColor = Color.WHITE;
			if (themeSource != null)
				backgroundColor = 
					themeSource.isBorderPainted()? 
						themeSource.getBackgroundColor(): backgroundColor;
			
			if (tabListener != null)
				tabListener.showTabbedContent(
					tabPane, backgroundColor);
			
			// Only the first tab sets active; activate depends on this flag.
			active = true;
		}
		
	}

	void updateTab(DocumentKind2 currentHandler) {
		
		int index =
			tabPane.indexOfComponent(
				currentHandler.getComponent());
		
		if (index > -1) {

			// obs³uguje podmianê nag³ówka zak³adki
			tabPane.setTitleAt(index, currentHandler.getTitle());
			// The icon is changed only when a new one is given, so an existing icon cannot be
			// cleared here.
			if (currentHandler.getIcon() != null)
				tabPane.setIconAt(index, currentHandler.getIcon());
			
		 }
		
	}
	
	// prze³¹cza na kolejn¹ widoczn¹ zak³adkê
	public void nextTab() {

		// je¿eli nie ma przynajmniej dwóch zak³adek
		// nie robi nic
		if (tabPane.getTabCount() <= 1)
			return;
		
		int index =
			tabPane.getSelectedIndex();
		
		hideSelected();
		
		// Wraps from the last tab to the first.
		if (++index >= tabPane.getTabCount())
			index = 0;
		
		tabPane.setSelectedIndex(
			index);
		
		showSelected();
		activateSelected();
		
	}
	
	// prze³¹cza na poprzedni¹ widoczn¹ zak³adkê
	public void previousTab() {

		// je¿eli nie ma przynajmniej dwóch zak³adek
		// nie robi nic
		if (tabPane.getTabCount() <= 1)
			return;
		
		int index =
			tabPane.getSelectedIndex();
		
		hideSelected();
		
		// Wraps from the first tab to the last.
		if (--index < 0)
			index = tabPane.getTabCount() - 1;
		
		tabPane.setSelectedIndex(
			index);
		
		showSelected();
		activateSelected();
		
	}

	// prze³¹cza na wskazana zak³adke
	public void selectTab(int index) {

		// je¿eli nie ma zak³adki o wskazanym indeksie
		// nie robi nic
		if (tabPane.getTabCount() <= index)
			return;
		
		// Only the upper bound is checked; -1 clears the pane's selection, and lower values make
		// JTabbedPane throw IndexOutOfBoundsException.
		hideSelected();
		
		tabPane.setSelectedIndex(
			index);
		
		showSelected();
		activateSelected();
		
	}
	
	public int getSelectedIndex() {
		return this.tabPane.getSelectedIndex();
	}
	
	public WindowHandle getHandler(int index) {

		// Returns null for an index outside tabs.
		WindowHandle result = null;
		DocumentKind2 t = null;
		
		if (tabs != null)
			if (index >= 0 && index < tabs.size())
				t = tabs.get(index);

		if (t != null)
			result = t.handle;
			
		return result;
	}
	
	public int indexOfHandler(WindowHandle h) {
		
		int result = -1;
		
		if (tabs == null) return result;
		
		// Unlike indexOfTab, this compares with equals and returns the first match.
		for (int i = 0; i < tabs.size(); i++) 
			if (tabs.get(i).handle.equals(h) == true)
				return i;
		
		return result;
	}
	
	/**
	 * Every listener is expected to be a TabsListener; the list is a raw type, so any other
	 * type fails with a ClassCastException here.
	 */
	private void fireChanged() {
		
        Iterator i = listeners.iterator();
        while (i.hasNext() == true) ((TabsListener)i.next()).tabsChanged();
        
	}

	public void addListener(TabsListener s) {
		// There is no duplicate check, so a listener added twice is told twice.
		listeners.add(s);
	}

	// rzuca wyj¹tek sprawdzany bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics are erased, so the cast has no effect at run time and the original throwable is
		// thrown as is; the return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
	
}
