package unnamed;

/**
 * Renderer object the delivery editor creates for its product name column; the column's cells are
 * coloured by the renderer the editor sets right after it.
 */
class ProductNameRenderer {

    final DeliveryVisualEditor owner;

    ProductNameRenderer(DeliveryVisualEditor owner) {
        this.owner = owner;
    }
}
