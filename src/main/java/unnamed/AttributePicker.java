/*
 * Builds a dialog for choosing product attributes: a two-column table of attribute names, each
 * with a selected flag, plus Save and Cancel buttons. The constructor sets the flags from the
 * names already chosen and builds a TableLayout, which may rewrite the shared static value-column
 * width. The dialog content is created only when a host view is passed to addListener. Save calls
 * confirm and Cancel calls setModal; both close and drop that host. Afterwards the caller reads
 * isConfirmed and getSelectedAttributes. The remaining WindowHandle methods return null or false,
 * or do nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;



public class AttributePicker
  implements WindowHandle
{
  /**
   * Set only by addListener; confirm and setModal close it once and then set it to null.
   */
  private PanelView host = null;
  private PosWindow context = null;
  TableLayout layout = null;
  private AttributeTablePanel tablePanel = null;
  String[] attributeNames = null;
  /**
   * Parallel to attributeNames: selected[i] is the flag for attributeNames[i], and both arrays
   * have the same length.
   */
  boolean[] selected = null;
  private boolean confirmed = false;
  /**
   * Static, so every picker shares it. Each TableLayout construction rewrites VALUE_COLUMN_WIDTH,
   * and AttributeTablePanel reads both widths when it sizes the table.
   */
  public static int NAME_COLUMN_WIDTH = 50;
  public static int VALUE_COLUMN_WIDTH = 450;

  public AttributePicker(PosWindow context, String[] attributeNames, String[] selected)
  {
    this.context = context;
    this.attributeNames = attributeNames;
    this.selected = new boolean[attributeNames.length];
    // Must come after attributeNames is assigned, because TableLayout measures those names and
    // sizes the list from their count.
    this.layout = new TableLayout(this);
    // A name is marked when it equals any entry of selected. Repeated entries just set the same
    // flag again, and entries matching no name are ignored. For example, names {a,b,c} with
    // selected {c,x} give {false,false,true}.
    if ((selected != null) && (selected.length > 0)) {
      for (int i = 0; i < attributeNames.length; i++) {
        for (int j = 0; j < selected.length; j++) {
          if (!attributeNames[i].equals(selected[j])) continue;
          this.selected[i] = true;
        }
      }
    }
    else
      for (int i = 0; i < attributeNames.length; i++)
        this.selected[i] = false;
  }

  @Override
  public Dimension getSize2()
  {
    return null;
  }

  @Override
  public Point getLocation()
  {
    return null;
  }

  @Override
  public Component getComponent2()
  {
    return null;
  }

  @Override
  public boolean isVisibleOnScreen()
  {
    return false;
  }

  @Override
  public boolean isActive()
  {
    return false;
  }

  @Override
  public boolean isEnabled2()
  {
    return false;
  }

  @Override
  public Component getContentComponent()
  {
    return null;
  }

  @Override
  public void refresh()
  {
  }

  @Override
  public void close()
  {
  }

  @Override
  public void setResizable2(boolean b)
  {
  }

  /**
   * Acts as Cancel: it clears confirmed, closes the host and drops it, ignoring b.
   */
  @Override
  public void setModal(boolean b) throws ProcessingException
  {
    this.confirmed = false;
    if (this.host != null)
      this.host.close();
    this.host = null;
  }

  /**
   * Save path: marks the picker confirmed, then closes the host and drops it, so a second call does
   * not touch the host again.
   */
  public void confirm()
  {
    this.confirmed = true;
    if (this.host != null)
      this.host.close();
    this.host = null;
  }

  public boolean isConfirmed()
  {
    return this.confirmed;
  }

  /**
   * Returns the marked names in attributeNames order, each as a new String. With nothing marked it
   * returns an empty array, not null.
   */
  public String[] getSelectedAttributes()
  {
    List list = new ArrayList();
    for (int i = 0; i < this.selected.length; i++) {
      if (!this.selected[i])
        continue;
      list.add(new String(this.attributeNames[i]));
    }
    return (String[])list.toArray(new String[list.size()]);
  }

  @Override
  public void addListener(PanelView host)
  {
    // The host is kept so confirm and setModal can close it later. The table goes North, the
    // buttons Center, and a 5-pixel strut goes below them.
    this.host = host;
    JPanel mainPane = new JPanel();
    mainPane.setLayout(new BorderLayout());
    mainPane.add(createTablePanel(), "North");
    mainPane.add(createButtonPanel(), "Center");
    mainPane.add(Box.createVerticalStrut(5), "South");
    this.host.setTitle("Wybór atrybutów produktu");
    this.host.getContainer().add(mainPane);
  }

  private JPanel createTablePanel()
  {
    JPanel panel = new JPanel();
    this.tablePanel = new AttributeTablePanel(this);
    panel.add(this.tablePanel);
    return panel;
  }

  private JPanel createButtonPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));

    KeyboardButton button = null;
    // Both buttons are made by the context window with the icon left of the text. Save routes to
    // confirm, Cancel to setModal.
    button = this.context.createButton(ButtonIcons.SAVE, IconPosition.ICON_ON_LEFT);
    button.setText("Zapisz");
    button.addActionListener(new SaveListener6(this));
    panel.add(button);

    button = null;
    button = this.context.createButton(ButtonIcons.CANCEL, IconPosition.ICON_ON_LEFT);
    button.setText("Anuluj");
    button.addActionListener(new CancelListener7(this));
    panel.add(button);
    return panel;
  }
}
