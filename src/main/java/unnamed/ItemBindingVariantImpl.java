package unnamed;

/** Binding of an item with a title field. */
public class ItemBindingVariantImpl extends ItemBinding {
}
