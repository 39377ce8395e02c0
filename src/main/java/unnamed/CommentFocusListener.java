/*
 * Points the editor's shared text editor at a given component whenever that component gains focus;
 * losing focus changes nothing, so the last target stays.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CommentFocusListener implements FocusListener {

  private Component component;
  
  final GastroInfoEditor owner;

  public CommentFocusListener(GastroInfoEditor owner, Component editor){
    this.owner=owner;
    this.component = null;
    this.component = editor;
  }

  @Override
  public void focusGained(FocusEvent e) {
    owner.textEditor.setComponent(component);
  }

  @Override
  public void focusLost(FocusEvent e) {
  }
}
