/*
 * Marker type that extends ContextElement and adds no members of its own.
 */
package unnamed;

public interface RefreshContext extends ContextElement
{

}
