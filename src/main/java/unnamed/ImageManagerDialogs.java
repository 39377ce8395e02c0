/*
 * Static entry points that each build a new ImageManagerPanel and use it in one of four ways. It
 * can be a dialog returning the current directory value, a titled dialog returning the selected
 * name, an embeddable panel reporting to a selection listener, or a window wrapped in
 * ImageListGroup.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ImageManagerDialogs
{

  public static String showChoice(ImageCache aImageCache, JDialog aParent, String aDefaultImage, int aDialogType)
  {
    ImageManagerPanel panel = new ImageManagerPanel(aDialogType);
    panel.setCurrentDirectory2(aDefaultImage);
    panel.configure(true, false, false);
    panel.showDialog(aParent, aImageCache, null);
    return panel.getCurrentDirectory2();
  }

  public static String showText(ImageCache aImageCache, JDialog aParent, String aTitle, String aDefaultImage)
  {
    ImageManagerPanel panel = new ImageManagerPanel();
    panel.setCurrentDirectory2(aDefaultImage);
    panel.showDialog(aParent, aImageCache, aTitle);
    return panel.getSelectedName();
  }

  public static JPanel createPanel(ImageCache aImageCache, ImageSelectionListener2 aListener, int aDialogType)
  {
    ImageManagerPanel panel = new ImageManagerPanel(aDialogType);
    panel.setImageSource(aImageCache);
    panel.setOkListener(aListener);
    return panel;
  }

  public static WindowHandle createWindow(PosWindow aPosWindow, ImageCache aImageCache, boolean aEditable, MonitoringBuilder aMonitoring, int aDialogType)
  {
    ImageManagerPanel panel = new ImageManagerPanel(aDialogType);
    panel.setImageSource(aImageCache);
    panel.configure(true, true, true);
    panel.setResources(aMonitoring);
    // aEditable goes to ImageListGroup, which forwards it to the panel and to its add and remove
    // buttons.
    return new ImageListGroup(aPosWindow, panel, aEditable);
  }
}
