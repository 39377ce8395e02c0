package unnamed;

/**
 * What a mouse drag on the layout canvas does: nothing, move the element or resize it.
 */
public enum DragMode {

  none,
  move,
  resize
}
