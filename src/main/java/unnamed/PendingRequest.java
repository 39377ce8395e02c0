/*
 * Describes a queued load: its callback handle and whether it asks for a plain, include-storno or
 * exclude-storno load.
 */
package unnamed;

interface PendingRequest {

    boolean isIncludeStorno();

    EventQueueCallback getHandle();

    boolean isPlainRequest();

    boolean isExcludeStorno();
}
