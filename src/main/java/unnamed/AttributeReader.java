/*
 * Reads a view's styled attributes into public fields. A static table turns each styleable index
 * into a case number. readAttributes walks only the attributes that are set, stores each one into
 * its field, then recycles the TypedArray.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

/**
 * Typed attributes of a view.
 */
public final class AttributeReader {
	/**
	 * Keys are styleable indices and values are the case numbers of the switch in readAttributes,
	 * one distinct case from 1 to 10 per index.
	 */
	public static final SparseIntArray attrIds = new SparseIntArray();

	static {
		// Keys go in out of order, so append falls back to a sorted insert and lookups still work.
		attrIds.append(3, 1);
		attrIds.append(5, 2);
		attrIds.append(9, 3);
		attrIds.append(2, 4);
		attrIds.append(1, 5);
		attrIds.append(0, 6);
		attrIds.append(4, 7);
		attrIds.append(8, 8);
		attrIds.append(7, 9);
		attrIds.append(6, 10);
	}

	// Our work variables
	public String resourceName;
	public int resourceId;
	public int alignment;
	public float scaleX;
	public float scaleY;
	public int gravity;
	public float elevation;
	public int orientation;
	public int maxLines;

	public final void readAttributes(final Context context, final AttributeSet attrs) {
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.View);
		final int count = styledAttrs.getIndexCount();
		for(int i = 0; i <count; i++) {
			int attr = styledAttrs.getIndex(i);
			// get returns 0 for an index not in the table, and no case matches 0, so such
			// attributes are skipped.
			int param = attrIds.get(attr);
			switch(param) {
				case 1: {
					// The field is its own fallback, so it keeps its prior value when there is no
					// value to read.
					elevation = styledAttrs.getFloat(attr, elevation);
					break;
				}
				case 2: {
					maxLines = styledAttrs.getInt(attr, maxLines);
					break;
				}
				case 3: {
					String idName;
					if(styledAttrs.peekValue(attr).type == TypedValue.TYPE_STRING) {
						idName = styledAttrs.getString(attr);
					}
					else {
						idName = Labels.NAMES[styledAttrs.getInteger(attr, 0)];
					}
					break;
				}
				case 4: {
					int rotation = styledAttrs.getInt(attr, 0);
					break;
				}
				case 5: {
					alignment = TypedArrays.readIntOr(styledAttrs, attr, alignment);
					break;
				}
				case 6: {
					gravity = styledAttrs.getInteger(attr, gravity);
					break;
				}
				case 7: {
					scaleX = styledAttrs.getFloat(attr, scaleX);
					break;
				}
				case 8: {
					orientation = styledAttrs.getInteger(attr, orientation);
					break;
				}
				case 9: {
					scaleY = styledAttrs.getFloat(attr, scaleY);
					break;
				}
				case 10: {
					int type = styledAttrs.peekValue(attr).type;
					if(type == TypedValue.TYPE_REFERENCE) {
						resourceId = styledAttrs.getResourceId(attr, -1);
					}
					else if(type == TypedValue.TYPE_STRING) {
						resourceName = styledAttrs.getString(attr);
						// Only a slash after the first character resolves an id: "a/b" gives index
						// 1, while "/a" gives 0 and leaves resourceId unchanged.
						if(resourceName.indexOf("/") > 0) {
							resourceId = styledAttrs.getResourceId(attr, -1);
						}
					}
					else {
						styledAttrs.getInteger(attr, resourceId);
					}
					break;
				}
			}
		}
		styledAttrs.recycle();
	}

}
