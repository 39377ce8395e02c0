/*
 * Static builders for the gastro main screen. The sales button panel is passed straight to
 * ActionButtonFactory. The room view is wrapped in a scroll pane with enlarged scroll bars. The
 * saved-values store is backed by a SettingsStore.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pl.com.galnolix.keyboard.KeyBindingRegistry;

public class GastroUiFactory {

	public static SpecialButtonPanel createSalesPanel(
			GastroMainPanel         mainPanel,
			HierarchyNodeC[]		nodes,
			Font                    font, 
			boolean					scrollables,
			KeyBindingRegistry		keyBindingRegistry2,
			boolean                 tabsAlignLeft,
			Dimension               buttonSize,
			Logger2                 logger,
			MouseListener mainUiRefreshListener){

		return ActionButtonFactory.createPanel(
				mainPanel, nodes, font, scrollables, keyBindingRegistry2, tabsAlignLeft, buttonSize, logger, mainUiRefreshListener
				);
	}

	public static Component createScrollPane(
			PosWindow				mainWindow,
			TextCallback			messageCallback,
			ImageCache				imageCache,
			int						scrollbarWidth){

		// Only the loader's panel is kept; the loader object itself is not held after this line.
		JPanel panelLoader = new RoomPanelLoader(mainWindow, messageCallback, imageCache).getPanel();
		JScrollPane scrollPane = new JScrollPane(panelLoader);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// widens both scroll bars by the given amount
		Dimension d = scrollPane.getVerticalScrollBar().getPreferredSize();
		// Example: a 15x100 preferred vertical bar with scrollbarWidth 10 becomes 25x110, since
		// both sides grow by the same amount.
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(d.width + scrollbarWidth, d.height + scrollbarWidth));
		// The horizontal bar reuses the vertical bar's size with width and height swapped, so with
		// the same numbers it becomes 110x25.
		scrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(d.height + scrollbarWidth, d.width + scrollbarWidth));
		return scrollPane;
	}

	public static SavedValuesStore createValuesStore(SettingsStore settingsStore){
		return new ValuesSetting(settingsStore);
	}

}
