package unnamed;

import java.util.List;

/**
 * Every intrinsic size query throws IllegalStateException with name as its message, so subclasses
 * suit only layouts never asked for intrinsic sizes.
 */
public abstract class UnsupportedIntrinsicsPolicy implements LayoutMeasurePolicy {
   public final String name;

   public UnsupportedIntrinsicsPolicy(String name) {
      this.name = name;
   }

   @Override
   public final int minIntrinsicWidth(IntrinsicScope scope, List measurables, int availableHeight) {
      throw new IllegalStateException(this.name.toString());
   }

   @Override
   public final int maxIntrinsicWidth(IntrinsicScope scope, List measurables, int availableHeight) {
      throw new IllegalStateException(this.name.toString());
   }

   @Override
   public final int minIntrinsicHeight(IntrinsicScope scope, List measurables, int availableWidth) {
      throw new IllegalStateException(this.name.toString());
   }

   @Override
   public final int maxIntrinsicHeight(IntrinsicScope scope, List measurables, int availableWidth) {
      throw new IllegalStateException(this.name.toString());
   }
}
