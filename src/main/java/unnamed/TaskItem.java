/*
 * Holds one named, described entry of a selection panel with selected, active and visible flags.
 * It starts unselected, inactive and visible, and its package-private flags can be set directly or
 * through the setters.
 */
package unnamed;

class TaskItem {

   private String   name;
   private String   description;
   boolean     selected;
   boolean          active;
   boolean          visible;

   final SelectionPanel   owner;

   public TaskItem(SelectionPanel owner, String name, String description) {
      this.owner = owner;
      this.name = name;
      this.description = description;
      selected = false;
      active = false;
      visible = true;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public String getName() {
      return name;
   }

   public String getDescription() {
      return description;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isActive() {
      return active;
   }

   public void setActive(boolean active) {
      this.active = active;
   }
}
