/*
 * A final RecordHandler that only passes its HandlerSource to the parent constructor.
 */
package unnamed;

public final class SourceBackedHandler extends RecordHandler {
    public SourceBackedHandler(HandlerSource handlerSource) {
        super(handlerSource);
    }
}
