/*
 * Resolves names in a scope that only yields class declarations: variable and function-name
 * queries return empty results and the parent scope is an empty index. Lookups first consult a
 * lazily computed set of name strings and only then a memoized function keyed by ClassRequest;
 * both caches come from the context's storage manager in the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ClassScope
    extends BaseMemberScope {

  public final PackageSource containingDeclaration;
  public final PackageDeclaration declarationProvider;
  public final LazyValue propertyNameCache;
  public final MemoFunction propertyCache;

  /**
   * The context's components must carry a CacheFactory as storage manager, or the cast fails.
   */
  public ClassScope(ResolverContext context, PackageSource containingDeclaration,
      PackageDeclaration declarationProvider) {
    super(context, null);
    this.containingDeclaration = containingDeclaration;
    this.declarationProvider = declarationProvider;
    CacheFactory storageManager =
        (CacheFactory) ((ResolverComponents) context.components).storageManager;
    IndexedSupplier propertyNames = new IndexedSupplier(2, context, this);
    this.propertyNameCache = new LazyValue(storageManager, propertyNames);
    this.propertyCache =
        storageManager.memoize(new IndexedCallback(9, this, context));
  }

  @Override
  public final MemberIndex getParentScope() {
    return EmptyMemberIndex.INSTANCE;
  }

  @Override
  public final Set getFunctionNames(KindFilter kindFilter) {
    // The getClass() calls in this class act only as null checks that throw NullPointerException
    // on a null argument.
    kindFilter.getClass();
    return EmptyResultSet.INSTANCE;
  }

  @Override
  public final Collection getContributedVariables(
      MemberName name, LookupSite location) {
    name.getClass();
    return EmptyResultList.INSTANCE;
  }

  @Override
  public final Classifier getContributedFunction(
      MemberName name, LookupSite location) {
    name.getClass();
    location.getClass();
    // A null visibility means the memoized lookup runs only if the cached name set is null or
    // contains the name.
    return findPropertyByName(name, null);
  }

  @Override
  public final Set getClassifierNames(
      KindFilter kindFilter, ResultFunction nameFilter) {
    kindFilter.getClass();
    return EmptyResultSet.INSTANCE;
  }

  @Override
  public final Set getPropertyNames(KindFilter kindFilter, ResultFunction nameFilter) {
    kindFilter.getClass();
    if (!kindFilter.accepts(KindFilter.CLASSIFIERS)) {
      return EmptyResultSet.INSTANCE;
    }
    // Each cached string is wrapped as a MemberName in a new set; if the cached set is null, a
    // fresh empty mutable set is returned instead.
    Set set = (Set) propertyNameCache.get();
    if (set != null) {
      Iterable<String> iterable = (Iterable<String>) set;
      Collection linkedHashSet = new HashSet();
      for (String obj : iterable) {
        linkedHashSet.add(MemberName.of(obj));
      }
      return (Set) linkedHashSet;
    }
    containingDeclaration.getClass();
    return new LinkedHashSet();
  }

  @Override
  public final Collection getContributedDescriptors(
      KindFilter kindFilter, ResultFunction nameFilter) {
    kindFilter.getClass();
    if (!kindFilter.accepts(KindFilter.SINGLETONS | KindFilter.CLASSIFIERS)) {
      return EmptyResultList.INSTANCE;
    }
    Collection linkedHashSet = new ArrayList();
    for (Object a : (Iterable) allDeclarations.get()) {
      Object next;
      Declaration next2 = (Declaration) a;
      if (next2 instanceof ClassDeclaration) {
        MemberName name = ((ClassDeclaration) next2).getName();
        name.getClass();
        // Only class declarations are considered, and one is kept when the name filter returns
        // true.
        if (((Boolean) nameFilter.apply(name))) {
          next = a;
        } else {
          next = null;
        }
        if (next != null) {
          linkedHashSet.add(a);
        }
      }
    }
    return linkedHashSet;
  }

  @Override
  public final void addExtraNames(LinkedHashSet result, MemberName name) {
  }

  public final ClassDeclaration findPropertyByName(MemberName name, ClassSource effectiveVisibility) {
    MemberName specialName = NameConstants.DEFAULT_NAME;
    name.getClass();
    String asString = name.asString();
    // Empty and special names always give null. For name Foo, cached set {Bar} and a null
    // visibility the result is null without calling the memo; a null set or a non-null visibility
    // always reaches it.
    if (asString.length() > 0 && !name.special) {
      Set set = (Set) propertyNameCache.get();
      if (effectiveVisibility != null || set == null || set.contains(name.asString())) {
        ClassRequest request = new ClassRequest(name, effectiveVisibility);
        return (ClassDeclaration) propertyCache.compute(request);
      }
    }
    return null;
  }

  @Override
  public final Declaration getOwnerDescriptor() {
    return declarationProvider;
  }

}
