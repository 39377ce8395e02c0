package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyUrlAction implements ActionListener
{

  final DeviceConfigPanel panel;

  CopyUrlAction(DeviceConfigPanel deviceconfigpanel)
  {
    panel = deviceconfigpanel;
    
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    String searchStr = "http://";
    if (panel.descriptionLabel.getText().contains(searchStr))
    {
      String[] parts = panel.descriptionLabel.getText().split(searchStr);
      if (parts.length > 1)
      {
        String url = parts[1].split("[ ]")[0];
        url = (searchStr + url).replace("</html>", "");
        StringSelection ss = new StringSelection(url);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, panel);
      }
    }
  }
}
