/*
 * Price error codes carried by a TypedMessageException; it currently defines one constant.
 */
package unnamed;

public enum PriceErrorType {
   PriceNotAllowedContract;
}
