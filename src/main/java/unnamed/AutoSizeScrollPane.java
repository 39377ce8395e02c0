/*
 * A scroll pane whose preferred size includes the width of the vertical scroll bar, or the height
 * of the horizontal one, while that bar is visible. Only one axis is adjusted at a time.
 * useVerticalScroll (the default) or useHorizontalScroll chooses which one. On runtimes whose
 * java.version contains 1.5 or 1.6, the bar's size is instead subtracted while the bar is hidden.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AutoSizeScrollPane extends JScrollPane
{
    private boolean verticalMode = true;
    private boolean horizontalMode = false;
    private boolean legacyJvm = true;

    public AutoSizeScrollPane(JPanel panel)
    {
        super(panel);
        // The version is read once here, and legacyJvm is not changed anywhere else.
        String javaVersion = System.getProperty("java.version");
        if(javaVersion.contains("1.6") || javaVersion.contains("1.5"))
        {
            legacyJvm = true;
        }
        else
        {
            legacyJvm = false;
        }
    }

    public void useVerticalScroll()
    {
        this.verticalMode = true;
        this.horizontalMode = false;
    }

    public void useHorizontalScroll()
    {
        this.verticalMode = false;
        this.horizontalMode = true;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension preferredSize = super.getPreferredSize();
        // Vertical mode wins: the horizontal bar is considered only when verticalMode is false.
        // Example: a 200-wide preferred size with a visible 17-wide vertical bar reports 217.
        if(verticalMode && verticalScrollBar != null)
        {
            if(verticalScrollBar.isVisible())
            {
                preferredSize = new Dimension(
                        preferredSize.width + verticalScrollBar.getPreferredSize().width,
                        preferredSize.height);
            }
            else
            {
                if(legacyJvm)
                {
                    preferredSize = new Dimension(
                            preferredSize.width - verticalScrollBar.getPreferredSize().width,
                            preferredSize.height);
                }
            }
        }
        else if(horizontalMode && horizontalScrollBar != null)
        {
            if(horizontalScrollBar.isVisible())
            {
                preferredSize = new Dimension(
                        preferredSize.width,
                        preferredSize.height + horizontalScrollBar.getPreferredSize().height);
            }
            else
            {
                if(legacyJvm)
                {
                    preferredSize = new Dimension(
                            preferredSize.width,
                            preferredSize.height - horizontalScrollBar.getPreferredSize().height);
                }
            }
        }
        return preferredSize;
    }
}
