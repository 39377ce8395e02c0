/*
 * Copies every value of the body table's horizontal scrollbar onto the header's scrollbar, so both
 * tables scroll sideways to the same offset.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

class ScrollBarSyncListener2 implements AdjustmentListener {
	final JScrollBar bar;
	final SplitTablePanel panel;
	ScrollBarSyncListener2(SplitTablePanel parentPanel, JScrollBar headerScrollBar)
	{
		panel = parentPanel;
		bar = headerScrollBar;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// The raw value is copied as is, so the two bars line up only if their ranges match.
		bar.setValue(e.getValue());
	}
}
