/*
 * Tree node that pairs a section with its position; its mutable list of ItemNode children lets
 * nodes nest to any depth.
 */
package unnamed;

import java.util.LinkedList;

final class ItemNode {

  final int position;
  final Section block;
  final LinkedList<ItemNode> items = new LinkedList<ItemNode>();

  ItemNode(Section block, int offset) {
    this.position = offset;
    this.block = block;
  }

}
