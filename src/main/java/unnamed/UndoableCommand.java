package unnamed;

/**
 * An edit kept in a CommandHistory, so it can be undone and done again.
 */
public interface UndoableCommand {
    void execute();

    void undo();
}
