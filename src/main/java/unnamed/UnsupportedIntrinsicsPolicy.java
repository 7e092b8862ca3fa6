/*
 * Base Compose measure policy for layouts that refuse intrinsic measurement: subclasses supply
 * only measure, and all four intrinsic width and height queries throw IllegalStateException
 * carrying the policy's name.
 */
package unnamed;

import androidx.compose.ui.layout.IntrinsicMeasureScope;
import androidx.compose.ui.layout.MeasurePolicy;

import java.util.List;

public abstract class UnsupportedIntrinsicsPolicy implements MeasurePolicy {
   /**
    * Serves only as the message of the intrinsic-query exceptions; a null name makes those calls
    * throw NullPointerException from toString instead.
    */
   public final String name;

   public UnsupportedIntrinsicsPolicy(String name) {
      this.name = name;
   }

   /**
    * The intrinsic methods are final, so a subclass cannot answer intrinsic queries; any intrinsic
    * sizing of a layout using this policy fails.
    */
   @Override
   public final int minIntrinsicWidth(IntrinsicMeasureScope scope, List measurables, int availableHeight) {
      throw new IllegalStateException(this.name.toString());
   }

   @Override
   public final int maxIntrinsicWidth(IntrinsicMeasureScope scope, List measurables, int availableHeight) {
      throw new IllegalStateException(this.name.toString());
   }

   @Override
   public final int minIntrinsicHeight(IntrinsicMeasureScope scope, List measurables, int availableWidth) {
      throw new IllegalStateException(this.name.toString());
   }

   @Override
   public final int maxIntrinsicHeight(IntrinsicMeasureScope scope, List measurables, int availableWidth) {
      throw new IllegalStateException(this.name.toString());
   }
}
