package unnamed

/**
 * For every used slot of this [SlotTable] yields the key object.
 *
 * @param table The [SlotTable] to process.
 * @param cursor On each yield this object holds the index for the current slot.
 */
internal suspend fun SequenceScope<Any?>.scanSlots(table: SlotTable, cursor: Cursor) {
    // Each control Long packs the one-byte control values of eight slots, lowest byte first.
    val indexControl = table.index.control
    // The last Long is skipped; a control array of size 0 or 1 gives a negative bound and the loop
    // never runs.
    val lengthInt = indexControl.size - 2
    for (controlIndex in 0..lengthInt) {
        var bitBlock = indexControl[controlIndex]
        // The mask is 0x8080808080808080; a Long is skipped only when every byte has its high bit
        // set and its low bit clear.
        if (((bitBlock.inv() shl 7) and bitBlock and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
            // We have at least one used entry
            val bitsUsed = if (controlIndex == lengthInt) {
                // Reached only when controlIndex equals lengthInt, so -1 ushr 31 gives 1 and this
                // yields 7.
                8 - (controlIndex - lengthInt).inv().ushr(31)
            } else {
                8
            }

            // Shifting by 8 each pass brings the next slot's byte into the low 8 bits.
            for (byteBits in 0 until bitsUsed) {
                val control = bitBlock and 0xff
                // A control byte below 0x80 (high bit clear) marks a used slot.
                if (control < 0x80) {
                    //slot is used, yield
                    cursor.index = (controlIndex shl 3) + byteBits
                    yield(table.index.values[cursor.index])
                }
                bitBlock = bitBlock shr 8
            }

            // Only the final Long scans fewer than 8 bytes, so nothing follows it.
            if (bitsUsed != 8) {
                return
            }
        }
    }
}
