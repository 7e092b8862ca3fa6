package unnamed;

/** Binding of an item with a checkbox. */
public class ItemBindingImpl extends ItemBinding {
}
