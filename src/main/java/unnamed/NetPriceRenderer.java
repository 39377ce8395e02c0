package unnamed;

/**
 * Renderer object the delivery editor creates for its net price column; the column's cells are
 * coloured by the renderer the editor sets right after it.
 */
class NetPriceRenderer {

    final DeliveryVisualEditor owner;

    NetPriceRenderer(DeliveryVisualEditor owner) {
        this.owner = owner;
    }
}
