package unnamed

/**
 * Each call of invoke yields a lazy sequence over hash-table storage: switchId 0 gives key-value
 * entries and 1 keys of a MapHolder, 2 gives elements of a SetHolder, and any other value gives
 * values of the MapStorage in a ValueHolder. Every case hands its metadata to yieldFullSlots, so
 * items appear in slot order.
 */
class SuspendMapEntryLambda(private val receiver: Any, private val switchId: Int) {

    /**
     * Nothing is read until the sequence is iterated, and each iteration walks the storage as it
     * is at that time.
     */
    operator fun invoke(): Sequence<Any?> = sequence {
        when (switchId) {
            0 -> {
                val holder = receiver as MapHolder
                yieldFullSlots(holder.storage.metadata) { index ->
                    val storage = holder.storage
                    KeyValueEntry(1, storage.keys[index], storage.values[index])
                }
            }

            1 -> {
                val storage = (receiver as MapHolder).storage
                val keys = storage.keys
                yieldFullSlots(storage.metadata) { index -> keys[index] }
            }

            2 -> {
                val storage = (receiver as SetHolder).storage
                val elements = storage.elements
                yieldFullSlots(storage.metadata) { index -> elements[index] }
            }

            else -> {
                // The cast runs on first iteration, so content of another type throws
                // ClassCastException there, not here.
                val storage = (receiver as ValueHolder).content as MapStorage
                val values = storage.values
                yieldFullSlots(storage.metadata) { index -> values[index] }
            }
        }
    }

    // Walks the metadata groups (8 control bytes per long) and yields the item of every full slot.
    private suspend fun SequenceScope<Any?>.yieldFullSlots(metadata: LongArray, itemAt: (Int) -> Any?) {
        // The loop covers groups 0 through size-2; the final long of metadata is never read.
        val lastIndex = metadata.size - 2
        for (i in 0..lastIndex) {
            var slot = metadata[i]
            // skip groups in which every slot is empty or deleted
            if (((slot.inv() shl 7) and slot and BITMASK_MSB) != BITMASK_MSB) {
                // the last group is only scanned over 7 slots
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                // For i below lastIndex the difference is negative, its inverse has a clear sign
                // bit and bitCount is 8; at i equal to lastIndex the inverse is -1, giving 7.
                for (j in 0 until bitCount) {
                    // A control byte below 0x80 marks a full slot; its index is group*8+j, so
                    // group 2, byte 3 is slot 19.
                    if ((slot and 0xFFL) < 0x80L) {
                        yield(itemAt((i shl 3) + j))
                    }
                    slot = slot shr 8
                }
                // Only the shortened last group ends the walk early; full groups continue to the
                // next long.
                if (bitCount != 8) return
            }
        }
    }

    private companion object {
        // 0x8080808080808080
        const val BITMASK_MSB = -9187201950435737472L
    }
}
