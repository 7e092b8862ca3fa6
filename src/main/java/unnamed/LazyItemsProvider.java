/*
 * Serves items to a lazy layout from an item source. The item count comes from the source's
 * intervals, and each item is composed inside a pinnable wrapper. Keys are looked up first in the
 * slot array's window, which starts at its offset, and otherwise in the source; indexOfKey uses
 * only the slot array. Two providers are equal when their item sources are equal.
 */
package unnamed;

public final class LazyItemsProvider implements ItemContentProvider {

    public final LazyStateHolder stateHolder;
    public final ItemSource itemProvider;
    public final IndexedCache slotArray;

    public LazyItemsProvider(LazyStateHolder stateHolder, ListItemSource itemProvider,
                             IndexedCache slotArray) {
        this.stateHolder = stateHolder;
        this.itemProvider = itemProvider;
        this.slotArray = slotArray;
    }

    @Override
    public final int itemCount() {
        return itemProvider.intervals().size;
    }

    @Override
    public final void itemContent(int key, Object content, ComposeComposer composer, int changed) {
        composer.beginGroup(-1201380429);
        // Packs change bits for key, content and this into changedI, three bits per parameter: 4,
        // 32 and 256 mark a changed value, and 2, 16 and 128 an unchanged one.
        int changedI = changed | (composer.changedInt(key)
                ? 4
                : 2
        ) | (composer.changedValue(content)
                ? 32
                : 16
        ) | (composer.changedRef(this)
                ? 256
                : 128
        );
        // Mask 147 keeps bit 1 and the low bits of the three fields, and 146 is the pattern where
        // all three are unchanged. Example: changed 0 with no changes gives 146, so the group is
        // skipped unless needsExecution still asks to run.
        if (composer.needsExecution(changedI & 1, (changedI & 147) != 146)) {
            PinnedItemLayout.show(
                    content,
                    key,
                    stateHolder.pinnedItems,
                    SharedUtils.rememberLambda(
                            1142237095,
                            new ItemContentLambda(key, 6, this),
                            composer
                    ),
                    composer,
                    changedI >> 3 & 14
                            | 0xC00
                            | changedI << 3 & 112
            );
        } else {
            composer.skipGroup();
        }
        RestartScope endRestartGroup = composer.endGroup();
        if (endRestartGroup != null) {
            // Keeps this, key, content and the original changed value so the group can be
            // restarted later.
            RestartLambda block = new RestartLambda(this, key, content, changed, 10);
            endRestartGroup.updateBlock = block;
        }
    }

    @Override
    public final Object keyAt(int key) {
        Object[] content = (Object[]) slotArray.slots;
        // key is treated as an index shifted by the slot array's offset. Example: offset 10 and
        // key 12 read slots[2], while key 9, or a key past the array's end, falls back to
        // itemProvider.keyOf.
        int i = key - slotArray.offset;

        Object found = (i >= 0 && i < content.length) ? content[i] : null;
        // A null slot also falls back to the item source.
        if (found == null) {
            found = itemProvider.keyOf(key);
        }
        return found;
    }

    @Override
    public final int indexOfKey(Object key) {
        return slotArray.indexOf(key);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LazyItemsProvider)) return false;

        // Only the item source counts for equality and hashCode; the state holder and slot array
        // are ignored.
        return KotlinUtilsKt.objectsEqual(itemProvider,
                ((LazyItemsProvider) other).itemProvider);
    }

    @Override
    public final int hashCode() {
        return itemProvider.hashCode();
    }
}
