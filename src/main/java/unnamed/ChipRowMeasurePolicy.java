/*
 * Measures and places a row of up to five slots, where each slot is the first element of one of
 * the five lists passed in. Slot 3 sits at the start, slot 4 at the end, and slots 0, 2 and 1
 * share the middle. measure sizes the side slots first and gives the middle slots whatever width
 * is left. It then picks a one, two or three line variant from which middle slots exist and hands
 * all placeables to RowPlacementData. The four intrinsic overrides go through two static helpers,
 * each applying a passed Function2 to the same slots.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChipRowMeasurePolicy implements LayoutMeasurePolicy {
    public static int intrinsicWidth(
            IntrinsicMeasureScope intrinsicMeasureScope,
            ArrayList arrayList,
            int i,
            Function2 function2
    ) {
        // Indices 0 to 4 must each hold a list, and only the first element of each is read, so an
        // empty list counts as an absent slot.
        List list = (List) arrayList.get(0);
        List list2 = (List) arrayList.get(1);
        List list3 = (List) arrayList.get(2);
        List list4 = (List) arrayList.get(3);
        List list5 = (List) arrayList.get(4);
        // The extent is capped at toPx(32) before any slot is queried: if i is 500 and toPx(32) is
        // 84, every slot is asked at 84.
        int iMin = IntMath.min(i, intrinsicMeasureScope.toPx(32.0f));
        Measurable measurable = (Measurable) CollectionUtils.firstOrNull(list4);
        int iIntValue = measurable != null ? ((Number) function2.invoke(measurable, Integer.valueOf(iMin))).intValue() : 0;
        if (measurable != null) {
            // Each side slot can shrink the extent further to its own unbounded max intrinsic
            // width, so the slots queried after it get the smaller value.
            iMin = IntMath.min(iMin, measurable.maxIntrinsicWidth(Integer.MAX_VALUE));
        }
        Measurable measurable2 = (Measurable) CollectionUtils.firstOrNull(list5);
        int iIntValue2 = measurable2 != null ? ((Number) function2.invoke(measurable2, Integer.valueOf(iMin))).intValue() : 0;
        if (measurable2 != null) {
            iMin = IntMath.min(iMin, measurable2.maxIntrinsicWidth(Integer.MAX_VALUE));
        }
        Measurable measurable3 = (Measurable) CollectionUtils.firstOrNull(list2);
        int iIntValue3 = measurable3 != null ? ((Number) function2.invoke(measurable3, Integer.valueOf(iMin))).intValue() : 0;
        Measurable measurable4 = (Measurable) CollectionUtils.firstOrNull(list);
        int iIntValue4 = measurable4 != null ? ((Number) function2.invoke(measurable4, Integer.valueOf(iMin))).intValue() : 0;
        Measurable measurable5 = (Measurable) CollectionUtils.firstOrNull(list3);
        int iIntValue5 = measurable5 != null ? ((Number) function2.invoke(measurable5, Integer.valueOf(iMin))).intValue() : 0;
        // A third-slot value above 30 dp forces the three-line variant even when the second slot
        // is absent.
        boolean z2 = iIntValue5 > intrinsicMeasureScope.roundToPx(DpUtils.dp(30));
        // Presence here means a positive value, not merely a non-null slot, so a slot reporting 0
        // counts as missing.
        boolean z = iIntValue3 > 0;
        boolean z3 = iIntValue5 > 0;
        // 3 when both optional rows are present or the third row is tall, 1 when neither is present
        int i2 = (z && z3) || z2 ? 3 : (z || z3) ? 2 : 1;
        // The vertical padding passed in is twice 12 for three lines and twice 8 otherwise, that
        // is toPx(24) versus toPx(16).
        return RowMeasureHelper.rowHeight(
                intrinsicMeasureScope,
                iIntValue,
                iIntValue2,
                iIntValue4,
                iIntValue3,
                iIntValue5,
                i2,
                intrinsicMeasureScope.toPx((i2 == 3 ? 12.0f : 8.0f) * 2.0f), ConstraintsFactory.create(0, 0, 0, 15));
    }

    /**
     * Sums along the row rather than stacking: end slot plus start slot plus the largest of slots
     * 0, 1 and 2 plus toPx(32), each queried through function2 at extent i. Example: 24 + 40 +
     * max(100, 0, 80) + 84 gives 248.
     */
    public static int intrinsicHeight(
            IntrinsicMeasureScope intrinsicMeasureScope,
            ArrayList arrayList,
            int i,
            Function2 function2
    ) {
        List list = (List) arrayList.get(0);
        List list2 = (List) arrayList.get(1);
        List list3 = (List) arrayList.get(2);
        List list4 = (List) arrayList.get(3);
        List list5 = (List) arrayList.get(4);
        Measurable measurable = (Measurable) CollectionUtils.firstOrNull(list4);
        int iIntValue = measurable != null ? ((Number) function2.invoke(measurable, Integer.valueOf(i))).intValue() : 0;
        Measurable measurable2 = (Measurable) CollectionUtils.firstOrNull(list5);
        int iIntValue2 = measurable2 != null ? ((Number) function2.invoke(measurable2, Integer.valueOf(i))).intValue() : 0;
        Measurable measurable4 = (Measurable) CollectionUtils.firstOrNull(list);
        int iIntValue4 = measurable4 != null ? ((Number) function2.invoke(measurable4, Integer.valueOf(i))).intValue() : 0;
        Measurable measurable5 = (Measurable) CollectionUtils.firstOrNull(list2);
        int iIntValue5 = measurable5 != null ? ((Number) function2.invoke(measurable5, Integer.valueOf(i))).intValue() : 0;
        Measurable measurable6 = (Measurable) CollectionUtils.firstOrNull(list3);
        int iIntValue6 = measurable6 != null ? ((Number) function2.invoke(measurable6, Integer.valueOf(i))).intValue() : 0;
        int iRoundToInt = intrinsicMeasureScope.toPx(32.0f);
        long jCreate = ConstraintsFactory.create(0, 0, 0, 15);
        // The fixed-width check runs only after all five slots were queried, and when the built
        // constraints report a fixed width, that width replaces the sum.
        if (Constraints.hasFixedWidth(jCreate)) {
            return Constraints.fixedWidth(jCreate);
        }
        return iIntValue2 + iIntValue + Math.max(iIntValue4, Math.max(iIntValue5, iIntValue6)) + iRoundToInt;
    }

    /**
     * Measurement order matters: start slot, then end slot, then slots 0, 2 and 1, each measured
     * against constraints inset by the width or height already used, so reordering these calls
     * changes the space each slot receives.
     */
    @Override
    public final MeasureResult measure(MeasureScope measureScope, ArrayList arrayList, long j) {
        List list = (List) arrayList.get(0);
        List list2 = (List) arrayList.get(1);
        List list3 = (List) arrayList.get(2);
        List list4 = (List) arrayList.get(3);
        List list5 = (List) arrayList.get(4);
        long jCopy = Constraints.copy(
                j,
                0,
                0,
                0,
                0,
                10);
        int iRoundToInt = measureScope.toPx(32.0f);
        Measurable measurable = (Measurable) CollectionUtils.firstOrNull(list4);
        int width = measurable != null ? measurable.maxIntrinsicHeight(Constraints.maxWidth(j)) : 0;
        Measurable measurable2 = (Measurable) CollectionUtils.firstOrNull(list5);
        // The side slots' max intrinsic heights at the full max width plus toPx(32), capped by
        // jCopy's fixed width, give the extent at which the third slot's min intrinsic height is
        // compared with 30 dp.
        int iMin = IntMath.min(Constraints.fixedWidth(jCopy), (measurable2 != null ? measurable2.maxIntrinsicHeight(Constraints.maxWidth(j)) : 0) + width + iRoundToInt);
        Measurable measurable3 = (Measurable) CollectionUtils.firstOrNull(list3);
        boolean z = (measurable3 != null ? measurable3.minIntrinsicHeight(iMin) : 0) > measureScope.roundToPx(DpUtils.dp(30));
        boolean z2 = CollectionUtils.firstOrNull(list2) != null;
        boolean z3 = CollectionUtils.firstOrNull(list3) != null;
        // Padding is deducted before any slot is measured, using the 30 dp test and slot presence
        // as an estimate, because the final line count is known only after measuring.
        long jInset = ConstraintsFactory.inset(-iRoundToInt, -measureScope.toPx(((z2 && z3) || z ? 12.0f : 8.0f) * 2.0f), jCopy);
        Measurable measurable4 = (Measurable) CollectionUtils.firstOrNull(list4);
        Placeable placeableMeasure = measurable4 != null ? measurable4.measure(jInset) : null;
        int width2 = placeableMeasure != null ? placeableMeasure.width : 0;
        Measurable measurable5 = (Measurable) CollectionUtils.firstOrNull(list5);
        // The end slot is offered only what the start slot left, and slot 0 only what both side
        // slots left.
        Placeable placeableMeasure2 = measurable5 != null ? measurable5.measure(ConstraintsFactory.insetMode(-width2, 0, 2, jInset)) : null;
        int width3 = width2 + (placeableMeasure2 != null ? placeableMeasure2.width : 0);
        Measurable measurable6 = (Measurable) CollectionUtils.firstOrNull(list);
        Placeable placeableMeasure3 = measurable6 != null ? measurable6.measure(ConstraintsFactory.insetMode(-width3, 0, 2, jInset)) : null;
        int height = placeableMeasure3 != null ? placeableMeasure3.height : 0;
        Measurable measurable7 = (Measurable) CollectionUtils.firstOrNull(list3);
        // Slot 2 also loses slot 0's height, and slot 1 loses both heights, so the middle slots
        // share the vertical space in that order.
        Placeable placeableMeasure4 = measurable7 != null ? measurable7.measure(ConstraintsFactory.inset(-width3, -height, jInset)) : null;
        int height2 = height + (placeableMeasure4 != null ? placeableMeasure4.height : 0);
        // Slot 2 having different first and last baselines selects the three-line variant here, in
        // place of the 30 dp estimate used for padding.
        boolean z4 = (placeableMeasure4 == null || placeableMeasure4.get(IntrinsicAlignment.FIRST_BASELINE) == placeableMeasure4.get(IntrinsicAlignment.LAST_BASELINE)) ? false : true;
        Measurable measurable8 = (Measurable) CollectionUtils.firstOrNull(list2);
        Placeable placeableMeasure5 = measurable8 != null ? measurable8.measure(ConstraintsFactory.inset(-width3, -height2, jInset)) : null;
        boolean z5 = placeableMeasure5 != null;
        boolean z6 = placeableMeasure4 != null;
        // Unlike the intrinsic helper, presence here means the slot was measured at all, even if
        // it came out zero-sized.
        int i = (z5 && z6) || z4 ? 3 : (z5 || z6) ? 2 : 1;
        float f = i == 3 ? 12.0f : 8.0f;
        int width4 = placeableMeasure != null ? placeableMeasure.width : 0;
        int width5 = placeableMeasure2 != null ? placeableMeasure2.width : 0;
        int width6 = placeableMeasure3 != null ? placeableMeasure3.width : 0;
        int width7 = placeableMeasure5 != null ? placeableMeasure5.width : 0;
        int width8 = placeableMeasure4 != null ? placeableMeasure4.width : 0;
        // Without a fixed incoming width the row is toPx(32) + start + widest middle slot + end
        // wide, e.g. 84 + 40 + max(200, 150, 180) + 24 = 348.
        int minWidth = Constraints.hasFixedWidth(j) ? Constraints.fixedWidth(j) : iRoundToInt + width4 + Math.max(width6, Math.max(width7, width8)) + width5;
        // Height is computed against the incoming constraints j, not the inset ones, with padding
        // of twice f.
        int rowHeight = RowMeasureHelper.rowHeight(
                measureScope,
                placeableMeasure != null ? placeableMeasure.height : 0,
                placeableMeasure2 != null ? placeableMeasure2.height : 0,
                placeableMeasure3 != null ? placeableMeasure3.height : 0,
                placeableMeasure5 != null ? placeableMeasure5.height : 0,
                placeableMeasure4 != null ? placeableMeasure4.height : 0,
                i,
                measureScope.toPx(f * 2.0f),
                j);
        boolean z7 = i == 3;
        // Both 16 values, f in pixels and the three-line flag go to RowPlacementData, which
        // decides where each placeable lands.
        int px = measureScope.toPx(16.0f);
        int px2 = measureScope.toPx(16.0f);
        int px3 = measureScope.toPx(f);
        return measureScope.layout(minWidth, rowHeight, EmptyAlignmentLines.INSTANCE, new RowPlacementData(
                placeableMeasure, px, z7,
                px3, placeableMeasure3, placeableMeasure5,
                placeableMeasure4, rowHeight,
                placeableMeasure2, minWidth, px2));
    }

    /**
     * Each intrinsic override passes a different Function2 singleton, which the helper applies to
     * every present slot.
     */
    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ArrayList arrayList, int i) {
        return intrinsicHeight(intrinsicMeasureScope, arrayList, i, MinHeightFunction.INSTANCE);
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ArrayList arrayList, int i) {
        return intrinsicWidth(intrinsicMeasureScope, arrayList, i, MinWidthFunction.INSTANCE);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ArrayList arrayList, int i) {
        return intrinsicWidth(intrinsicMeasureScope, arrayList, i, MaxWidthFunction.INSTANCE);
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ArrayList arrayList, int i) {
        return intrinsicHeight(intrinsicMeasureScope, arrayList, i, MaxHeightFunction.INSTANCE);
    }
}
