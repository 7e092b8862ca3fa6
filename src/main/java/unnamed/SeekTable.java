/*
 * Keyframe index that pairs frame indices with byte offsets and turns a seek time into one or two
 * seek points. Each index step is worth totalDuration divided by fragmentCount. With no entries,
 * seeking falls back to time 0 at firstIndexOffset.
 */
package unnamed;

public final class SeekTable {
    public int bytesRemaining;
    public int chunkSize;
    public int chunkIndex;
    public int chunkCount;
    public int indexSize;
    public final long totalDuration;
    public final int fragmentCount;
    public final ii7 oggSeeker;
    public final int chunkId;
    public final int alternativeChunkId;
    public long firstIndexOffset;
    public long[] keyFrameOffsets;
    public int[] keyFrameIndices;

    /**
     * Any streamDataSize other than 1 is treated as 2. That value picks the chunkId prefix and
     * enables alternativeChunkId, which stays -1 otherwise. Example: frameLength 3 gives digits 51
     * << 8 | 48 = 13104.
     */
    public SeekTable(int frameLength, int streamDataSize, long totalDuration, int fragmentCount, ii7 oggSeeker) {
        if (streamDataSize != 1) {
            streamDataSize = 2;
        }
        this.totalDuration = totalDuration;
        this.fragmentCount = fragmentCount;
        this.oggSeeker = oggSeeker;
        int prefix = streamDataSize == 2 ? 1667497984 : 1651965952;
        // two ASCII digits of frameLength, the tens digit in the lowest byte
        int digits = (frameLength % 10 + 48) << 8 | (frameLength / 10 + 48);
        this.chunkId = prefix | digits;
        this.alternativeChunkId = streamDataSize == 2 ? digits | 0x62640000 : -1;
        this.firstIndexOffset = -1L;
        this.keyFrameOffsets = new long[512];
        this.keyFrameIndices = new int[512];
    }

    /**
     * fragmentCount must be nonzero. Example: a duration of 10,000,000 over 100 fragments gives
     * 100,000 per block, so timeUs 2,550,000 maps to index 25. An exact entry yields one point;
     * otherwise the entry at the returned index and the next one form the pair.
     */
    public final bi7 getSeekPoints(long timeUs) {
        if (this.indexSize != 0) {
            long timeUsPerBlock = this.totalDuration / this.fragmentCount;
            int initialBlockIndex = (int) (timeUs / timeUsPerBlock);
            int blockIndex = i59.i(this.keyFrameIndices, initialBlockIndex, true, true);
            if (this.keyFrameIndices[blockIndex] == initialBlockIndex) {
                di7 seekPoints = getSeekPoint(blockIndex);
                return new bi7(seekPoints, seekPoints);
            }
            di7 seekPoints2 = getSeekPoint(blockIndex);
            int nextBlockIndex = blockIndex + 1;
            return nextBlockIndex < this.keyFrameOffsets.length ? new bi7(seekPoints2, getSeekPoint(nextBlockIndex)) : new bi7(seekPoints2, seekPoints2);
        }
        di7 seekPoints3 = new di7(0L, this.firstIndexOffset);
        return new bi7(seekPoints3, seekPoints3);
    }

    /**
     * The stored frame index, not a byte count, scales the per-block time: index 25 at 100,000 per
     * block gives 2,500,000, paired with the offset in the same slot.
     */
    public final di7 getSeekPoint(int blockIndex) {
        long approxBytePerFrame = this.keyFrameIndices[blockIndex];
        long timeUs = (this.totalDuration / this.fragmentCount) * approxBytePerFrame;
        long position = this.keyFrameOffsets[blockIndex];
        return new di7(timeUs, position);
    }
}
