package unnamed;

/**
 * Receives commands of the overlay-state panel (623476/623477 and the close of the overlay).
 */
public interface OverlayCommandListener {
    void onOverlayCommand(int command);
}
