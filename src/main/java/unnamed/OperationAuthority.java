/*
 * Holds one operation right parsed from imported XML, an operation key plus its availability
 * status, and is passed to setAvailability as the operation itself.
 */
package unnamed;

class OperationAuthority implements Identifiable{
        private final String operationKey;
        private final AvailabilityStatus authorityType;

        OperationAuthority(String operationKey, AvailabilityStatus authorityType) {
            this.operationKey = operationKey;
            this.authorityType = authorityType;
        }

        @Override
        public boolean matches(Identifiable item) {
            // Case is ignored, so a key of void matches an item whose identifier is VOID.
            return operationKey.equalsIgnoreCase(item.getIdentifier());
        }

        @Override
        public String getIdentifier() {
            return operationKey;
        }

        public AvailabilityStatus getAuthorityType() {
            return authorityType;
        }
    }
