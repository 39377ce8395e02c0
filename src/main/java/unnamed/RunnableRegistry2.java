/*
 * Synchronized list of pending tasks for the NIP panel: add and remove both lock on the registry,
 * and removing a task that is not in the list does nothing.
 */
package unnamed;

import java.util.ArrayList;

class RunnableRegistry2
{
  private ArrayList listeners;
  final NipEditPanel owner;
  
  RunnableRegistry2(NipEditPanel owner)
  {
    this.owner = owner;
    this.listeners = new ArrayList();
  }
  
  synchronized void addTask(Runnable l)
  {
    this.listeners.add(l);
  }
  
  synchronized void removeTask(Runnable l)
  {
    this.listeners.remove(l);
  }
}
