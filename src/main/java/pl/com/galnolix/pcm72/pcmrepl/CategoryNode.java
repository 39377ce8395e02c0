package pl.com.galnolix.pcm72.pcmrepl;

/**
* Węzeł drzewa asortymentów
*/
class CategoryNode {

  /**
   * Nodes are linked only by parentId; a null parentId marks a root.
   */
  final ProductReplicator session;
  // Identyfikator
  Integer nodeId;
  // Nazwa
  String name;
  // Identyfikator węzła-rodzica
  Integer parentId;

  CategoryNode(ProductReplicator session) {
    this.session = session;
  }
}
