/*
 * Blocking request with error code 0 that ignores every call made on it: start, finish, logging,
 * progress, title and description.
 */
package unnamed;

public final class NoOpCallback3 extends AbortableRequest {
    public NoOpCallback3() {
        super(true, 0);
    }

    @Override
    public void begin() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void log(MessageSeverity severity, String message_text) {
    }

    @Override
    public void setProgress(ProgressUnit unit, int pos) {
    }

    @Override
    public void setTitle2(String title) {
    }

    @Override
    public void setDescription(String desc) {
    }
}
