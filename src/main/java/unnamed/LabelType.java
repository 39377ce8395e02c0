/*
 * Label variants; PriceLabelData chooses either the start or the end promotion label.
 */
package unnamed;

enum LabelType {
    STANDARD,
    START_PROMOTION_LABEL,
    END_PROMOTION_LABEL;
}
