package unnamed;

/** Views and callback of a list item's data binding. */
public class ItemBinding {
    public android.widget.CheckBox checkbox;
    public android.widget.EditText etTitle;
    public ItemCallback adapterCallback;
}
