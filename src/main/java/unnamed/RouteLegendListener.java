/*
 * Adds nothing to LegendCallback; it only gives route listeners their own type.
 */
package unnamed;

public interface RouteLegendListener extends LegendCallback {

}
