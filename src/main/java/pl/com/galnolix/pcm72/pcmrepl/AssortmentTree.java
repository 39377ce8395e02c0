package pl.com.galnolix.pcm72.pcmrepl;

import java.util.HashMap;

/**
* Drzewo hierarchii asortymentów
*/
class AssortmentTree {

  final ProductReplicator session;
  // Węzły drzewa	(mapa: identyfikator węzła -> węzeł klasy CategoryNode)
  HashMap nodes;

  AssortmentTree(ProductReplicator session) {
    this.session = session;
    nodes = new HashMap();
  }

  // Dodanie nowego węzła drzewa
  void addNode(CategoryNode node) {
    // A node with an id already in the map replaces the earlier node.
    nodes.put(node.nodeId, node);
  }

  // Odszukanie nazwy asortymentu-korzenia
  String findRootName(Integer nodeId) {
    // Every id on the chain must be in the map, or the lookup fails with a NullPointerException; a
    // cycle would loop forever.
    String result = ((CategoryNode)nodes.get(nodeId)).name;
    Integer parentId = ((CategoryNode)nodes.get(nodeId)).parentId;
    // Walks up to the top node; for example 5 to 3 to 1 with no parent gives the name of node 1.
    while (parentId != null) {
      result = ((CategoryNode)nodes.get(parentId)).name;
      parentId = ((CategoryNode)nodes.get(parentId)).parentId;
    }
    return result;
  }
}
