/*
 * Stand-in for the tabbed pane style holder of the WebLaF library (com.weblookandfeel:weblaf-ui).
 * The POS theme (WebStyleApplier) writes seven of its colours; three of them, backgroundColor,
 * tabBorderColor and contentBorderColor, belong to an older WebLaF style API that no served
 * weblaf-ui version has all of (1.2.8, used here, has neither; 1.2.9 lacks backgroundColor and
 * WebButtonStyle). This class takes the place of weblaf-ui 1.2.8's own: it holds the same style
 * fields with the same defaults, which WebTabbedPaneUI reads, plus the three older colour fields,
 * which the 1.2.8 UI does not read, so the theme's tab background and border colours have no effect.
 */
package com.alee.laf.tabbedpane;

import java.awt.Color;
import java.awt.Insets;

import com.alee.extended.painter.Painter;
import com.alee.global.StyleConstants;

public final class WebTabbedPaneStyle {

	public static TabbedPaneStyle tabbedPaneStyle = TabbedPaneStyle.standalone;
	public static Color topBg = new Color(227, 227, 227);
	public static Color bottomBg = new Color(208, 208, 208);
	public static Color selectedTopBg = Color.WHITE;
	public static Color selectedBottomBg = StyleConstants.backgroundColor;
	public static int round = StyleConstants.smallRound;
	public static int shadeWidth = StyleConstants.shadeWidth;
	public static boolean rotateTabInsets = false;
	public static Insets contentInsets = new Insets(0, 0, 0, 0);
	public static Insets tabInsets = new Insets(3, 4, 3, 4);
	public static Painter painter = null;
	public static int tabRunIndent = 0;
	public static int tabOverlay = 1;
	public static TabStretchType tabStretchType = TabStretchType.multiline;

	// the older style API's colours (not read by the 1.2.8 UI)
	public static Color backgroundColor = null;
	public static Color tabBorderColor = null;
	public static Color contentBorderColor = null;
}
