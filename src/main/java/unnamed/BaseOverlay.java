/*
 * Abstract subclass of gc that declares no members of its own.
 */
package unnamed;

public abstract class BaseOverlay extends gc {
}
