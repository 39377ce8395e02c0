/*
 * Copies colors from a ButtonTheme into the static style fields of WebLaF's tabbed pane and button
 * styles, and fixes rollover shine on, animation off and corner rounding at 8. These fields are
 * global, so the values apply to every component drawn with those styles.
 */
package unnamed;

import com.alee.laf.button.WebButtonStyle;
import com.alee.laf.tabbedpane.WebTabbedPaneStyle;

import lombok.SneakyThrows;

public class WebStyleApplier
{

	@SneakyThrows
	public static void apply(ButtonTheme buttonTheme)
	{
		try
		{
			//Change tabpane background
			WebTabbedPaneStyle.topBg = buttonTheme.getForegroundColor();
			// Theme getters are mapped across roles rather than by name: all three tab-pane
			// backgrounds take the foreground color, and the selected bottom tab takes the hover
			// color.
			WebTabbedPaneStyle.bottomBg = buttonTheme.getForegroundColor();
			WebTabbedPaneStyle.backgroundColor = buttonTheme.getForegroundColor();
			
			//Selected tab background
			WebTabbedPaneStyle.selectedTopBg = buttonTheme.getBorderColor();
			WebTabbedPaneStyle.selectedBottomBg = buttonTheme.getHoverColor();
			
			//Tab border
			WebTabbedPaneStyle.tabBorderColor = buttonTheme.getPressedColor();
			
			//Change tabpane border
			WebTabbedPaneStyle.contentBorderColor = buttonTheme.getDisabledColor();
				
			//Button background
			WebButtonStyle.bottomBgColor = buttonTheme.getFocusColor();
			// The button's top background takes the shadow color and its bottom the focus color;
			// the selected bottom takes the text color.
			WebButtonStyle.topBgColor = buttonTheme.getShadowColor();
			
			//Selected button background
			WebButtonStyle.topSelectedBgColor = buttonTheme.getHighlightColor();
			WebButtonStyle.bottomSelectedBgColor = buttonTheme.getTextColor();
			
			//rollover shine
			WebButtonStyle.rolloverShine = true;
			
			//Hover animation
			WebButtonStyle.animate = false;
			
			//Corner rounding
			WebButtonStyle.round = 8;
			
			//Shine color
			WebButtonStyle.shineColor = buttonTheme.getSelectionColor();

		}
		catch (Throwable e)
		{
			// Any Throwable from the theme getters is wrapped in a checked Exception, which
			// @SneakyThrows lets escape without a throws clause. Fields assigned before the
			// failure keep their new values.
			throw new Exception(e.getMessage(), e);
		}
	}
}
