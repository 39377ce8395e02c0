package unnamed;

/**
 * One qualifying position of a production template: the product it yields (towid), the template
 * id (wzid) and the template's automatic flag.
 */
public class TemplateProduct {

    private final Integer productId;
    private final Integer templateId;
    private final Integer automatic;

    public TemplateProduct(Integer productId, Integer templateId, Integer automatic) {
        this.productId = productId;
        this.templateId = templateId;
        this.automatic = automatic;
    }

    public Integer getProductId() {
        return productId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public Integer getAutomatic() {
        return automatic;
    }
}
