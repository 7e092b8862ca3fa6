package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo list of edits: commands before position are done, those from position on are undone.
 */
public final class CommandHistory {
    public final List<UndoableCommand> commands = new ArrayList<>();
    public int position;

    /**
     * Runs the command and records it; undone commands after the current position are dropped.
     */
    public void execute(UndoableCommand command) {
        command.execute();
        push(command);
    }

    /**
     * Records a command whose edit is already done.
     */
    public void push(UndoableCommand command) {
        while (commands.size() > position) {
            commands.remove(commands.size() - 1);
        }
        commands.add(command);
        position = commands.size();
    }

    public boolean undo() {
        if (position <= 0) {
            return false;
        }
        position--;
        commands.get(position).undo();
        return true;
    }

    public boolean redo() {
        if (position >= commands.size()) {
            return false;
        }
        commands.get(position).execute();
        position++;
        return true;
    }
}
