/*
 * Mutable window description holding a media item, an optional manifest, time positions in
 * microseconds, period indexes and flags. The static initializer builds a placeholder media item
 * used as the default, and setWindow resets every field in one call so an instance can be reused.
 * equals and hashCode cover the same twelve fields.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class TimelineWindow {
	/**
	 * Identity object used as the default uid; only the same object is equal to it.
	 */
	public static final Object PLACEHOLDER_UID = new Object();
	public static final PlaybackItem PLACEHOLDER_MEDIA_ITEM;
	public long durationUs;
	public WindowConfig manifest;
	public Object uid = PLACEHOLDER_UID;
	public PlaybackItem mediaItem = PLACEHOLDER_MEDIA_ITEM;
	public long defaultPositionUs;
	public long windowOffsetUs;
	public long positionInFirstPeriodUs;
	public int firstPeriodIndex;
	public int lastPeriodIndex;
	public boolean placeholder;
	public boolean isDynamic;
	public boolean isLive;

	static {
		ImmutableSequence imbList = ImmutableSequences.EMPTY;
		ArrayBackedList emptyAudioStreamList = ArrayBackedList.EMPTY;
		List trackList = Collections.EMPTY_LIST;
		ArrayBackedList emptyList4 = ArrayBackedList.EMPTY;
		ItemDefaults mediaItemMetadata = ItemDefaults.INSTANCE;
		Uri TIMELINE_NONE_MEDIA_ITEM_URI = Uri.EMPTY;
		Uri TIMELINE_NONE_MEDIA_ITEM_URI1 = TIMELINE_NONE_MEDIA_ITEM_URI;
		PlaybackItemSource local;
		// Uri.EMPTY is a non-null constant, so the placeholder gets a source with the empty URI
		// and the empty list.
		if (TIMELINE_NONE_MEDIA_ITEM_URI1 != null) {
			local = new PlaybackItemSource(TIMELINE_NONE_MEDIA_ITEM_URI1, emptyList4);
		} else {
			local = null;
		}
		PlaybackItemOptions mediaItemBuilder = new PlaybackItemOptions();
		WindowConfig localConfig = new WindowConfig();
		PlaybackItemMetadata metadataHolder = PlaybackItemMetadata.EMPTY;
		PLACEHOLDER_MEDIA_ITEM = new PlaybackItem("androidx.media3.common.Timeline", mediaItemBuilder,
			local, localConfig,
			metadataHolder);
		// the results of these conversions are not used
		Integer.toString(1, 36);
		Integer.toString(2, 36);
		Integer.toString(3, 36);
		Integer.toString(4, 36);
		Integer.toString(5, 36);
		Integer.toString(6, 36);
		Integer.toString(7, 36);
		Integer.toString(8, 36);
		Integer.toString(9, 36);
		Integer.toString(10, 36);
		Integer.toString(11, 36);
		Integer.toString(12, 36);
		Integer.toString(13, 36);
	}

	public final void setWindow(PlaybackItem mediaItem, boolean isSeekable,
		boolean isDynamic, WindowConfig manifest, long defaultPositionUs) {
		// uid goes back to the placeholder, and a null media item becomes the placeholder item.
		Object obj = PLACEHOLDER_UID;
		this.uid = obj;
		PlaybackItem localMediaItem = mediaItem;
		if (mediaItem == null) {
			localMediaItem = PLACEHOLDER_MEDIA_ITEM;
		}
		this.mediaItem = localMediaItem;
		// The three time fields get the same sentinel value rather than a duration.
		this.durationUs = -9223372036854775807L;
		this.defaultPositionUs = -9223372036854775807L;
		this.positionInFirstPeriodUs = -9223372036854775807L;
		// Arguments land in differently named fields: isSeekable in isDynamic, isDynamic in
		// isLive, and defaultPositionUs in windowOffsetUs.
		this.isDynamic = isSeekable;
		this.isLive = isDynamic;
		this.manifest = manifest;
		this.windowOffsetUs = defaultPositionUs;
		this.firstPeriodIndex = 0;
		this.lastPeriodIndex = 0;
		this.placeholder = false;
	}

	public final boolean hasManifest() {
		return this.manifest != null;
	}

	@Override // java.lang.Object
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the exact class, comparing through getClass rather than instanceof.
		if (obj == null || !TimelineWindow.class.equals(obj.getClass())) {
			return false;
		}
		TimelineWindow other = (TimelineWindow) obj;
		return Objects.equals(this.uid, other.uid)
			&& Objects.equals(this.mediaItem, other.mediaItem)
			&& Objects.equals(this.manifest, other.manifest)
			&& this.durationUs == other.durationUs
			&& this.defaultPositionUs == other.defaultPositionUs
			&& this.positionInFirstPeriodUs == other.positionInFirstPeriodUs
			&& this.isDynamic == other.isDynamic
			&& this.isLive == other.isLive
			&& this.placeholder == other.placeholder
			&& this.windowOffsetUs == other.windowOffsetUs
			&& this.firstPeriodIndex == other.firstPeriodIndex
			&& this.lastPeriodIndex == other.lastPeriodIndex;
	}

	@Override // java.lang.Object
	public final int hashCode() {
		// Dereferences uid and mediaItem directly, relying on both staying non-null as the
		// initializers and setWindow keep them; a null manifest counts as 0.
		int parts = this.uid.hashCode();
		int parts2 = this.mediaItem.hashCode();
		int result = (parts + 217) * 31 + parts2;
		int manifestHash = this.manifest == null ? 0 : this.manifest.hashCode();
		result = (result * 961 + manifestHash) * 31;
		// Each long is folded to an int by xoring its high and low halves, as Long.hashCode does,
		// and 961 is 31 squared, so fields keep the usual 31-based chaining.
		result = (((((result + (int) (this.durationUs ^ this.durationUs >>> 32)) * 31
			+ (int) (this.defaultPositionUs ^ this.defaultPositionUs >>> 32)) * 31
			+ (int) (this.positionInFirstPeriodUs ^ this.positionInFirstPeriodUs >>> 32)) * 31
			+ (this.isDynamic ? 1 : 0)) * 31
			+ (this.isLive ? 1 : 0)) * 31
			+ (this.placeholder ? 1 : 0);
		return (((result * 961 + (int) (this.windowOffsetUs ^ this.windowOffsetUs >>> 32)) * 31
			+ this.firstPeriodIndex) * 31 + this.lastPeriodIndex) * 31;
	}
}
