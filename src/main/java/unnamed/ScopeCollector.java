/*
 * Collects scope nodes into a list shared with its creator: each node is passed to
 * ScopeNodes.attach with null and then appended. Any reported conflict fails with an
 * IllegalStateException that names the scope and both nodes.
 */
package unnamed;

import java.util.ArrayList;

public final class ScopeCollector extends RenderThemeJsonParser {
    public final ArrayList items;
    public final CollectionScope scope;

    @Override
    public final void collect(ScopeNode node) {
        // A null node throws here, before attach or add runs.
        node.getClass();
        ScopeNodes.attach(node, null);
        items.add(node);
    }

    @Override
    public final void reportConflict(ScopeNode first, ScopeNode second) {
        throw new IllegalStateException(new StringBuilder("Conflict in scope of ").append(scope.name).append(": ")
                .append(first).append(" vs ").append(second).toString());
    }

    public ScopeCollector(ArrayList items, CollectionScope scope) {
        super(0);
        this.items = items;
        this.scope = scope;
    }
}
