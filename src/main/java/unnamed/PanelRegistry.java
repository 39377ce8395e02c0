package unnamed;

import java.util.ArrayList;

/**
 * Panels that the self-service screen can show beside the receipt; the layout editor offers them
 * as the available entries.
 */
class PanelRegistry {

	private PanelRegistry() {
	}

	/** Every panel kind, in declaration order. */
	static ArrayList getDefaultPanels() {
		ArrayList panels = new ArrayList();
		for (PanelKind kind : PanelKind.values())
			panels.add(kind);
		return panels;
	}
}
