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

  int getTotalHeight() {

    int result = block.getHeight() < 0 ? 0 : block.getHeight();

    for (ItemNode item : items) {
      result += item.block.getHeight();
    }

    return result;
  }
}
