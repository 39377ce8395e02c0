/*
 * Pairs a section with its position and holds an initially empty, mutable list of ItemNode
 * children that callers fill.
 */
package unnamed;

import java.util.LinkedList;

final class GroupNode {

  final int position;
  final Section block;
  final LinkedList<ItemNode> items = new LinkedList<ItemNode>();

  GroupNode(Section block, int offset) {
    this.position = offset;
    this.block = block;
  }
}
