/*
 * Window content that shows one status panel per register in a task queue and updates them as
 * results arrive. addListener builds the panels and a close button into the supplied window and
 * then starts the queue with this view as result handler. handleResult routes each message set to
 * its register's panel; setModal, reached from the close button, closes the window and stops the
 * queue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class RemoteTaskMonitorView implements WindowHandle, ResultHandler {

   private PanelView        window       = null;
   private MonitorKeyHandler        keyHandler   = new MonitorKeyHandler(this);
   PosWindow           screen       = null;
   private TaskQueue2 tasks        = null;
   private Key2           keyMap       = KeyboardGroups.keyGroupA;
   /**
    * Register panels keyed by printer id string; handleResult looks them up by the result value's
    * toString, so both must produce the same text.
    */
   private HashMap                  panels       = null;

   RemoteTaskMonitorView(PosWindow screen, TaskQueue2 tasks) throws ShiftException {
      this.screen = screen;
      this.tasks = tasks;
      panels = new HashMap();
   }

   @Override
   public void handleResult(Value2 value, String[] messages) {
      // Results for a register with no panel are dropped.
      RegisterPanel panel = (RegisterPanel) panels.get(value.toString());
      if (panel != null)
         panel.setMessages(messages);
   }

   @Override
   public void setModal(boolean modal) {
      // window is nulled after closing, so a second call skips the close, while tasks.stop runs
      // every time.
      if (window != null)
         window.close();
      window = null;
      close();
      tasks.stop();
   }

   @Override
   public void addListener(PanelView window) {
      this.window = window;
      this.window.setTitle(Messages2.getInstance().getString("TVERemoteTaskDbMonitor.Operacje_przydzielone_i_wykonywane_na_kasach"));
      this.window.getContainer().setLayout(new BorderLayout());
      this.window.getContainer().add(createTaskPanel(), BorderLayout.CENTER);
      this.window.getContainer().add(createButtonPanel(), BorderLayout.SOUTH);
      // The queue starts only after createTaskPanel has filled the panels map, so the first
      // results find their panels.
      tasks.start(this);
   }

   @Override
   public void refresh() {
      // Routes keyboard input to this view's key handler each time the view is refreshed.
      screen.getKeyboard().setDispatcher(keyHandler);
   }

   private JPanel createButtonPanel() {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      KeyboardButton button = screen.createButton(IconRegistry.priceChanged, IconPosition.ICON_ON_LEFT);
      button.setText(Messages2.getInstance().getString("TVERemoteTaskDbMonitor.Zamknij"));
      // The close button is bound to the keys of key group A, dispatched through the same key
      // handler.
      button.bindKeys(keyMap.getKeys(), keyHandler, keyMap.getModifiers());
      button.addActionListener(new CloseListener12(this));
      panel.add(button);
      return panel;
   }

   private JScrollPane createTaskPanel() {
      JPanel panel = new JPanel(new SpringLayout());
      for (PaymentForm5 reg : (List<PaymentForm5>) tasks.getTasks()) {
         RegisterPanel p = new RegisterPanel(this, reg);
         // A repeated printer id string replaces the earlier panel, so the map can hold fewer
         // panels than the queue has tasks.
         panels.put(reg.getPrinterId().toString(), p);
      }
      ArrayList list = new ArrayList();
      for (RegisterPanel panel2 : (Collection<RegisterPanel>) panels.values()) {
         list.add(panel2);
      }
      // HashMap values come out unordered, so they are copied and sorted by register number before
      // being added.
      Collections.sort(list, new PanelNumberComparator(this));
      for (RegisterPanel panel2 : (ArrayList<RegisterPanel>) list) {
         panel.add(panel2);
      }

      // Lays the panels out in one column with 10-pixel margins and gaps.
      SpringLayoutGrid.makeCompactGrid(panel, panels.values().size(), 1, 10, 10, 10, 10);
      JScrollPane scroll = new JScrollPane(panel);
      int h = SwingComponents.labelFont.getSize();
      // Eight label-font lines per task, capped at 800; for example 5 tasks at size 14 give 560,
      // while 10 give 1120 and are cut to 800.
      h = tasks.getTasks().size() * h * 8;
      if (h > 800)
         h = 800;
      scroll.setPreferredSize(new Dimension(600, h));
      scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      return scroll;
   }

   @Override
   public void close() {}

   @Override
   public Component getContentComponent() {
      return null;
   }

   @Override
   public Point getLocation() {
      return null;
   }

   @Override
   public boolean isVisibleOnScreen() {
      return false;
   }
   @Override
   public boolean isActive() {
      return false;
   }
   @Override
   public Dimension getSize2() {
      return null;
   }
   @Override
   public Component getComponent2() {
      return null;
   }
   @Override
   public boolean isEnabled2() {
      return false;
   }
   @Override
   public void setResizable2(boolean resizeble) {}
}
