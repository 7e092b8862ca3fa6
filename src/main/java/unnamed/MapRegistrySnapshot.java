/*
 * Copies a RegistryBuilder's four maps into new HashMaps, so later changes to the builder's maps
 * don't reach the snapshot. The entries themselves are shared.
 */
package unnamed;

import java.util.HashMap;

/**
 * Copies of the four maps of a RegistryBuilder.
 */
public final class MapRegistrySnapshot {

public final HashMap singletons;
public final HashMap factories;
public final HashMap providers;
public final HashMap bindings;

public MapRegistrySnapshot(RegistryBuilder source) {
	this.singletons = new HashMap(source.singletons);
	this.factories = new HashMap(source.factories);
	this.providers = new HashMap(source.providers);
	this.bindings = new HashMap(source.bindings);
}

}
