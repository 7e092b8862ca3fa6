/*
 * Routes drag-and-drop callbacks for a map view. Entered, exited and ended events go straight to
 * their handlers, while location and drop events also drive a MapViewModel. While dragging, the
 * pointer position is packed into a long, optionally snapped, used to select the matching index
 * and stored as the cursor in dropState. A drop first gives the event to dropHandler, then clears
 * dropState and runs the model's flow. After that it sends the text of every clip item, joined by
 * newlines, to the selection.
 */
package unnamed;

import android.content.ClipData;
import android.view.DragEvent;

public final class DragAndDropListener implements DragCallbacks {
    public final DragHandler dropHandler;
    public final ArgDispatcher viewHolder;
    public final DragHandler exitedHandler;
    public final DragHandler locationHandler;
    public final DragHandler endedHandler;
    public final DragHandler enteredHandler;

    /**
     * Nothing happens when a drag starts; the other callbacks need no setup from it.
     */
    @Override
    public void onDragStarted(DragEventWrapper wrapper) {
    }

    @Override
    public void onDragEntered(DragEventWrapper wrapper) {

        enteredHandler.handle(wrapper);
    }

    @Override
    public void onDragLocation(DragEventWrapper wrapper) {
        DragEvent event = wrapper.event;
        float x = event.getX();
        float y = event.getY();

        // pack both coordinates into one long: x in the high bits, y in the low bits
        long coord = (long) Float.floatToRawIntBits(x) << 32 | (long) Float.floatToRawIntBits(y) & 4294967295L;
        // The view model comes from locationHandler here, whereas onDrop reads its model from
        // viewHolder.payload.
        MapViewModel vm = locationHandler.viewModel;
        SnapHelper snapper = vm.scale.getSnapper();
        // When snapping is enabled it replaces the packed coordinate, so both the index lookup and
        // the stored cursor use the snapped position.
        if (snapper != null && snapper.isEnabled()) {
            coord = snapper.snap(coord);
        }

        int index = vm.scale.findIndex(true, coord);
        // A negative index means no match and leaves the current selection untouched; a match
        // selects the one-element range from index to index.
        if (index >= 0) {
            vm.selection.emit(IndexRanges.of(index, index));
        }

        vm.dropState.update(CursorType.Cursor, coord);
    }

    @Override
    public void onDragExited(DragEventWrapper wrapper) {

        exitedHandler.handle(wrapper);
    }

    @Override
    public void onDragEnded(DragEventWrapper wrapper) {

        endedHandler.handle(wrapper);
    }

    @Override
    public boolean onDrop(DragEventWrapper wrapper) {
        // dropHandler runs before the clip data is read or the model is changed.
        dropHandler.handle(wrapper);
        DragEvent event = wrapper.event;
        ClipData clipData = event.getClipData();
        event.getClipDescription();
        MapViewModel vm = (MapViewModel) viewHolder.payload;
        // prepareDrop runs before dropState is cleared, which ends the cursor tracking set up in
        // onDragLocation.
        vm.prepareDrop();
        vm.dropState.clear();
        // The first pass only checks whether any item carries text; with none, tmpStr stays null
        // and nothing is sent.
        boolean hasText = false;
        int itemCount = clipData.getItemCount();
        if (0 < itemCount) {
            for (int i = 0; i < itemCount; i++) {
                if (hasText || clipData.getItemAt(i).getText() != null) {
                    hasText = true;
                }
            }
        }

        String tmpStr = null;
        if (hasText) {
            StringBuilder builder = new StringBuilder();
            itemCount = clipData.getItemCount();
            if (0 < itemCount) {
                // A newline goes only between texts that exist, so items a, no text, b give a,
                // newline, b, with no leading or doubled separator.
                boolean appended = false;

                for (int i = 0; i < itemCount; i++) {
                    CharSequence text = clipData.getItemAt(i).getText();
                    if (text != null) {
                        if (appended) {
                            builder.append("\n");
                        }

                        builder.append(text);
                        appended = true;
                    }
                }
            }

            tmpStr = builder.toString();
        }

        // The flow runs before the text is sent, and it runs even when the drop carried no text.
        FlowRunner.runFlow(vm);
        if (tmpStr != null) {
            TextFlowUtils.send(vm.selection, tmpStr, false, 14);
        }

        // Every path that finishes reports the drop as handled.
        return true;
    }

    public DragAndDropListener(DragHandler dropHandler,
                               ArgDispatcher viewHolder,
                               DragHandler exitedHandler,
                               DragHandler locationHandler,
                               DragHandler endedHandler,
                               DragHandler enteredHandler) {

        this.dropHandler = dropHandler;
        this.viewHolder = viewHolder;
        this.exitedHandler = exitedHandler;
        this.locationHandler = locationHandler;
        this.endedHandler = endedHandler;
        this.enteredHandler = enteredHandler;
    }
}
