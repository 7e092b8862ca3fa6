/*
 * Uses an explicit stack of index pairs instead of recursion. Each popped pair (first, last) finds
 * the interior point with the greatest squared distance from the line through its ends; if that
 * exceeds the tolerance, the point is kept and both halves are pushed. Keep flags are then read in
 * index order, so the result keeps the input order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Douglas-Peucker: keeps the first and last point and every point farther from the kept line than
 * the tolerance (a squared distance of the metric, m²). kind 8 = track points; origin is unused.
 */
public final class TrackSimplifier {
    public final SimplifierMetric metric;

    public TrackSimplifier(int kind, SimplifierMetric metric, TrackPoint origin) {
        this.metric = metric;
    }

    public ArrayList<TrackPoint> simplify(float tolerance, List<TrackPoint> points) {
        int n = points.size();
        // Two points or fewer are returned as a copy, with nothing dropped.
        if (n < 3) {
            return new ArrayList<>(points);
        }
        boolean[] keep = new boolean[n];
        keep[0] = true;
        keep[n - 1] = true;
        int[] stack = new int[2 * n];
        int top = 0;
        stack[top++] = 0;
        stack[top++] = n - 1;
        while (top > 0) {
            int last = stack[--top];
            int first = stack[--top];
            double max = 0.0;
            int index = -1;
            for (int i = first + 1; i < last; i++) {
                double d = metric.squaredDistance(points.get(i), points.get(first), points.get(last));
                // Strict comparison starting at 0: points lying exactly on the line are never
                // chosen, and ties keep the earliest index.
                if (d > max) {
                    max = d;
                    index = i;
                }
            }
            if (index != -1 && max > tolerance) {
                keep[index] = true;
                stack[top++] = first;
                stack[top++] = index;
                stack[top++] = index;
                stack[top++] = last;
            }
        }
        ArrayList<TrackPoint> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (keep[i]) {
                result.add(points.get(i));
            }
        }
        return result;
    }
}
