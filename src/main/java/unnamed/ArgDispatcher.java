/*
 * Packs many unrelated two-argument callbacks into one Function2. Each instance holds a kind code
 * and one captured payload, and invoke casts the payload and both arguments to the types that kind
 * expects. The kinds cover merging snapshot change sets for an observer, refreshing list adapters,
 * finding chars or strings in text, reading labels and titles inside composer groups, pasting
 * clipboard text, rendering blocks, showing a bounding box from a fragment result, forwarding to a
 * callback, and computing packed alignment offsets. Side-effect kinds return UnitValue.INSTANCE.
 * The search kinds return an (index, length) pair or null, the alignment kinds return a
 * PackedOffset, and kinds 4 and 5 return strings.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.ClipData;
import android.os.Bundle;
import android.view.textclassifier.TextClassification;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.mapapp.jpc.TrimTrackActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class ArgDispatcher implements Function2 {
    /**
     * Selects the branch in invoke; any value outside 0 to 14 falls to the default box-alignment
     * branch.
     */
    public final int kind;
    /**
     * Its concrete type depends on kind; a payload of the wrong type for its kind surfaces as a
     * ClassCastException in invoke.
     */
    public final Object payload;

    /**
     * Behaves like the two-argument constructor with the order swapped; the leading int is
     * ignored.
     */
    public ArgDispatcher(int unused, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public ArgDispatcher(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Object result = null;
        UnitValue unit = UnitValue.INSTANCE;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                SnapshotObserver observer = (SnapshotObserver) payload;
                Set changes = (Set) first;
                // pending holds null, a single Set, or a List of Sets, depending on how many
                // change sets were merged since it was last cleared.
                AtomicReference pending = observer.pendingChanges;
                // Merge the new change set into the pending ones without locking
                outer:
                while (true) {
                    Object old = pending.get();
                    Collection updated;
                    // Example: with pending null the incoming set {a} is stored as is; a second
                    // set {b} turns it into the list [{a}, {b}]; a third set {c} gives [{a}, {b},
                    // {c}].
                    if (old == null) {
                        updated = (Collection) changes;
                    } else if (old instanceof Set) {
                        updated = ListBuilders.listOf(new Set[]{(Set) old, changes});
                    } else {
                        // Any other stored type is rejected with "Unexpected notification".
                        if (!(old instanceof List)) {
                            RuntimeErrors.fail("Unexpected notification");
                            NothingErrors.unreachable();
                            return result;
                        }
                        updated = ListOps.plus((Collection) old, ListBuilders.listOfSingle(changes));
                    }
                    // If the swap fails because another thread stored a different value, control
                    // restarts at the top so the merge is recomputed on the fresh value, and no
                    // earlier change set is dropped.
                    while (!pending.compareAndSet(old, updated)) {
                        if (pending.get() != old) {
                            continue outer;
                        }
                    }
                    // The ObserverTask is handed to the observer's executor only when drainChanges
                    // returns true.
                    if (observer.drainChanges()) {
                        observer.executor.invoke(new ObserverTask(observer, 27));
                    }
                    return unit;
                }
            }
            case 1: {
                RecyclerView.Adapter adapter = (ItemListAdapter) payload;
                boolean changed = (Boolean) first;
                int position = (Integer) second;
                if (changed) {
                    // -1 stands for no single position, so the whole list is refreshed. For
                    // example, (true, 3) refreshes row 3, and (false, anything) does nothing.
                    if (position != -1) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                return unit;
            }
            case 2: {
                char[] chars = (char[]) payload;
                CharSequence text = (CharSequence) first;
                int startIndex = (Integer) second;
                // The search finds the first char from chars at or after startIndex. The pair
                // holds that index and length 1, because every hit is one char long; no hit gives
                // null.
                int index = TextSearch.indexOfAny(text, chars, startIndex, false);
                if (index >= 0) {
                    result = new ValuePair(index, 1);
                }
                return result;
            }
            case 3: {
                // Finds the earliest position where any of the strings starts and returns
                // (position, length of the matched string), or null if none matches.
                List strings = (List) payload;
                CharSequence text = (CharSequence) first;
                int startIndex = (Integer) second;
                ValuePair match;
                found:
                {
                    // With only one string, a plain indexOf finds the earliest hit directly.
                    if (strings.size() == 1) {
                        String single = (String) ListOps.single(strings);
                        int index = TextSearch.indexOf(text, single, startIndex, false, 4);
                        if (index >= 0) {
                            match = new ValuePair(index, single);
                        } else {
                            match = null;
                        }
                    } else {
                        // A negative start is clamped to 0, then positions are scanned one by one
                        // up to the end of the text.
                        startIndex = startIndex < 0 ? 0 : startIndex;
                        IndexProgression range = new IndexRange(startIndex, text.length(), 1);
                        boolean isString = text instanceof String;
                        int step = range.step;
                        int last = range.last;
                        // A String is checked with String.regionMatches directly; any other
                        // CharSequence goes through TextSearch.regionMatches, and the scan is
                        // otherwise the same.
                        if (isString) {
                            // An empty range, such as a start past the end, yields null.
                            if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                                while (true) {
                                    Iterator iterator = strings.iterator();
                                    Object candidate;
                                    String value;
                                    // At each position the candidates are tried in list order, so
                                    // the first listed string that matches wins even if a later
                                    // one is longer. Example: strings [ab, abc], text xabc, start
                                    // 0; position 0 fails, and position 1 matches ab first, giving
                                    // (1, 2).
                                    do {
                                        if (!iterator.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = iterator.next();
                                        value = (String) candidate;
                                    } while (!value.regionMatches(0, (String) text, startIndex, value.length()));
                                    String hit = (String) candidate;
                                    if (hit != null) {
                                        match = new ValuePair(startIndex, hit);
                                        break found;
                                    }
                                    // The loop stops after checking the last position, so
                                    // startIndex never steps past the range.
                                    if (startIndex == last) {
                                        break;
                                    }
                                    startIndex += step;
                                }
                                match = null;
                            } else {
                                match = null;
                            }
                        } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                            while (true) {
                                Iterator iterator = strings.iterator();
                                Object candidate;
                                String value;
                                do {
                                    if (!iterator.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = iterator.next();
                                    value = (String) candidate;
                                } while (!TextSearch.regionMatches(value, 0, text, startIndex, value.length(), false));
                                String hit = (String) candidate;
                                if (hit != null) {
                                    match = new ValuePair(startIndex, hit);
                                    break found;
                                }
                                if (startIndex == last) {
                                    break;
                                }
                                startIndex += step;
                            }
                            match = null;
                        } else {
                            match = null;
                        }
                    }
                }
                // The matched string is replaced by its length, so the result has the same (index,
                // length) form as kind 2.
                if (match != null) {
                    Object position = match.first;
                    Integer length = ((String) match.second).length();
                    result = new ValuePair(position, length);
                }
                return result;
            }
            case 4: {
                TextClassification classification = (TextClassification) payload;
                UiComposer composer = (UiComposer) first;
                // The label is read inside a composer group with a fixed key; startGroup and
                // endGroup must stay paired.
                composer.startGroup(950061013);
                // String.valueOf turns a null label into the text "null" instead of throwing.
                String label = String.valueOf(classification.getLabel());
                composer.endGroup(false);
                return label;
            }
            case 5: {
                RemoteAction action = (RemoteAction) payload;
                UiComposer composer = (UiComposer) first;
                composer.startGroup(-1376593684);
                // Unlike kind 4, a null title throws here, because toString is called on it
                // directly.
                String title = action.getTitle().toString();
                composer.endGroup(false);
                return title;
            }
            case 6: {
                PasteTargetNode node = (PasteTargetNode) payload;
                TransferContent content = (TransferContent) first;
                node.prepareForPaste();
                node.selectionState.clearPending();
                ClipData clipData = content.clipData;
                int itemCount = clipData.getItemCount();
                boolean hasText = false;
                // hasText ends true if at least one clip item has text; once set to true, it stays
                // true.
                for (int i = 0; i < itemCount; i++) {
                    if (!hasText && clipData.getItemAt(i).getText() == null) {
                        hasText = false;
                    } else {
                        hasText = true;
                    }
                }
                String pasted = null;
                // Example: items with the texts a, none and b give "a\nb". An item without text
                // adds no blank line.
                if (hasText) {
                    // Join the text of all clip items, one per line
                    StringBuilder builder = new StringBuilder();
                    int count = clipData.getItemCount();
                    boolean appended = false;
                    for (int i = 0; i < count; i++) {
                        CharSequence itemText = clipData.getItemAt(i).getText();
                        if (itemText != null) {
                            if (appended) {
                                builder.append("\n");
                            }
                            builder.append(itemText);
                            appended = true;
                        }
                    }
                    pasted = builder.toString();
                }
                // The node is invalidated whether or not anything gets pasted.
                FlowRunner.invalidate(node);
                if (pasted != null) {
                    // If no clip item had text, the selection is left unchanged, yet TRUE is still
                    // returned below.
                    TextEdits.replaceSelection(node.textState, pasted, false, 14);
                }
                return Boolean.TRUE;
            }
            case 7: {
                ComposableBlock block = (ComposableBlock) payload;
                UiComposer composer = (UiComposer) first;
                // Renders the block with the composer from the first argument; the second argument
                // is ignored.
                block.render(ChangedFlags.update(1), composer);
                return unit;
            }
            case 8: {
                BBoxFragment fragment = (BBoxFragment) payload;
                String requestKey = (String) first;
                Bundle bundle = (Bundle) second;
                // Results for any other request key are ignored, and so are bundles without a
                // bbox.
                if (requestKey.equals("reqBBox")) {
                    BBox bbox = (BBox) bundle.getParcelable("bbox");
                    if (bbox != null) {
                        TextView tvBBox = fragment.tvBBox;
                        // tvBBox must be assigned before a result arrives; a null view raises the
                        // uninitialized-property error that names tvBBox.
                        if (tvBBox == null) {
                            LateinitChecks.throwUninitialized("tvBBox");
                            throw null;
                        }
                        tvBBox.setText(bbox.toString());
                    }
                }
                return unit;
            }
            case 9: {
                RecyclerView.Adapter adapter = (EntryListAdapter) payload;
                boolean changed = (Boolean) first;
                int position = (Integer) second;
                if (changed) {
                    if (position != -1) {
                        adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                return unit;
            }
            case 10: {
                // A BaseAdapter only supports whole-list refreshes, so no position is read for
                // this kind.
                BaseAdapter adapter = (SimpleListAdapter) payload;
                boolean changed = (Boolean) first;
                if (changed) {
                    adapter.notifyDataSetChanged();
                }
                return unit;
            }
            case 11: {
                TrimTrackActivity activity = (TrimTrackActivity) payload;
                UiComposer composer = (UiComposer) first;
                int requestCode = TrimTrackActivity.REQUEST_CODE;
                // Renders the activity's content with the given composer; the second argument is
                // ignored.
                activity.renderContent(ChangedFlags.update(1), composer);
                return unit;
            }
            case 12: {
                Callback callback = (Callback) payload;
                // Only the first argument is forwarded; the second argument is dropped and unit is
                // returned.
                callback.invoke(first);
                return unit;
            }
            case 13: {
                HorizontalAligner aligner = (HorizontalAligner) payload;
                PackedSize size = (PackedSize) first;
                LayoutDir direction = (LayoutDir) second;
                // x in the high 32 bits, y stays 0
                long packed = (long) aligner.align(0, (int) (size.packed >> 32), direction) << 32;
                return new PackedOffset(packed);
            }
            case 14: {
                VerticalAligner aligner = (VerticalAligner) payload;
                PackedSize size = (PackedSize) first;
                // y in the low 32 bits, x stays 0
                long packed = aligner.align(0, (int) (size.packed & 0xffffffffL)) & 0xffffffffL;
                return new PackedOffset(packed);
            }
            default: {
                BoxAligner aligner = (BoxAligner) payload;
                PackedSize size = (PackedSize) first;
                LayoutDir direction = (LayoutDir) second;
                // BoxAligner works on the whole packed size for both axes at once, so its result
                // is already a packed offset.
                long packed = aligner.align(0L, size.packed, direction);
                return new PackedOffset(packed);
            }
        }
    }
}
