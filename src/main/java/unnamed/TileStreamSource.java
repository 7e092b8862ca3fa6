/*
 * Supplies package parts looked up by QualifiedName, keeping them in a cache that the data source
 * builds around a function bound to this instance. Only exact matches are produced, and children
 * are always empty. load opens a stream only for paths under KnownPaths.BASE_PATH and returns null
 * for any other path.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

public final class TileStreamSource implements FragmentProvider {
    public final CacheFactory dataSource;
    public final MemoCache cache;
    public final Resolver resolver;
    public Components components;

    public TileStreamSource(CacheFactory dataSource, TaggedAdapter adapter, Resolver resolver) {
        this.dataSource = dataSource;
        this.resolver = resolver;
        this.cache = dataSource.createCache(new SwitchFunction(this, 2));
    }

    @Override
    public final Collection getChildren(QualifiedName keyInfo, ResultFunction outDataHandler) {
        return EmptyCollection.INSTANCE;
    }

    @Override
    public final boolean isEmpty(QualifiedName keyInfo) {
        // use the cached entry if already computed, otherwise load it directly
        Object cached = cache.values.get(keyInfo);
        // A null result from either path counts as empty; a key still marked COMPUTING bypasses
        // the cache and is loaded directly.
        return (cached != null && cached != CacheState.COMPUTING ? (PackagePart) cache.compute(keyInfo) : load(keyInfo)) == null;
    }

    @Override
    public final void collectInto(QualifiedName keyInfo, ArrayList exactMatches) {
        var elem = cache.compute(keyInfo);
        // Null results are skipped, so the list receives only parts that exist.
        if(null != elem) exactMatches.add(elem);
    }

    public final StreamPackagePart load(QualifiedName keyInfo) {
    InputStream stream;
        stream = (( keyInfo.path.startsWith(KnownPaths.BASE_PATH))) ? DialogShowHelper.openStream(ResourcePaths.pathFor(keyInfo)) : null;
        if(null != stream) return (ArrayUtils.createPart(keyInfo, dataSource, resolver, stream));
        return(null);
    }

}
