/*
 * Acts as a multi-role adapter. One class implements many callback and visitor interfaces, and
 * each instance plays the role fixed by kind. The target field holds the object that role works
 * on, such as a map activity, a Parcel, a menu presenter, an HTTP request or a key manager holder.
 * Constructors set kind and target, and most interface methods then cast target and forward to it
 * or read its fields, so a method may only be called on an instance whose target has the type that
 * method casts to. Static state adds a lazily created shared instance, a kind-1 instance holding a
 * 3x3 float matrix, and a converter pool used by the default construction path.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.MapAppStartActivity2;
import com.miberen.mapapp.ui.ElevationProfileView;

import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dispatcher implements SubMenuCallback, ReverseGeocoder, ElevationStatsListener, KeyDataFactory, ChildBoundsCallback, ResultObserver, SlideListener, DescriptorVisitor, ViewCommand, MetadataArgumentVisitor, PageChangeListener, FlingHandler, SearchCloseListener, SettingsChangeListener {
    /**
     * Created on the first getInstance call; being public and non-final, it can also be assigned
     * directly.
     */
    public static Dispatcher instance;
    public static final DispatchOptions defaultOptions = new DispatchOptions(0, 0, 0, false, false);
    public static final Dispatcher matrixInstance;
    public static final IndexedConverter pool;
    /**
     * Role selector fixed at construction; Dispatcher(int) uses it to choose what to build, and
     * syncState and toString branch on it.
     */
    public final int kind;
    /**
     * The object the current role works on; its runtime type must match the cast in whichever
     * method is called, and it stays null for instances built with Dispatcher(int, boolean).
     */
    public Object target;

    public Dispatcher(int i) {
        this.kind = i;
        // Kinds 7, 10, 18, 22 and 25 each get a fresh target of their own type; every other kind,
        // 0 included, gets a converter chain that pairs the builtin default converter with the
        // shared pool.
        switch (i) {
            case 7:
                {
                    SharedTracker tracker = SharedTracker.INSTANCE;
                    TrackerSession session = new TrackerSession(tracker);
                    this.target = session;
                    return;
                }
            // Initial capacity 16; the map allows access from several threads.
            case 10:
                this.target = new ConcurrentHashMap<>(16);
                return;
            case 18:
                {
                    BucketEntry[] entries = new BucketEntry[16];
                    this.target = new BucketTable(0, entries);
                    return;
                }
            // Gives the HttpRequest that reverseGeocode casts target to.
            case 22:
                this.target = new HttpRequest();
                return;
            case 25:
                this.target = new ArrayBuffer(10);
                return;
            default:
                {
                    ConverterRegistry registry = ConverterRegistry.instance;
                    // pool is read here, so this branch relies on the static initializer having
                    // already assigned it.
                    Converter[] converters = {BuiltinConverters.DEFAULT, pool};
                    ConverterChain chain = new ConverterChain(converters, 22);
                    Charset charset = DefaultCharsets.DEFAULT;
                    this.target = chain;
                    return;
                }
        }
    }

    /**
     * Wraps an existing object as the target for the given role without building anything.
     */
    public Dispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Sets only the role and leaves target null; getInstance builds its kind-0 instance this way.
     */
    public Dispatcher(int i, boolean z) {
        this.kind = i;
    }

    public Dispatcher(SingletonHolder singletonHolder, Class cls) {
        this.kind = 17;
        // Accepts cls only if it is a key of the holder's supportedPrimitives map or is Void;
        // otherwise the error path runs before target is assigned.
        if (!((Map) singletonHolder.supportedPrimitives).keySet().contains(cls) && !Void.class.equals(cls)) {
            ErrorUtils.raise(StringConcat.join4("Given internalKeyMananger ", singletonHolder.toString(), " does not support primitive class ", cls.getName()));
            throw null;
        }
        this.target = singletonHolder;
    }

    public Dispatcher(FileChannel fileChannel) {
        this.kind = 16;
        this.target = new ChunkBuffer(64);
    }

    /**
     * Because the method is synchronized, concurrent first calls create a single instance, and
     * later calls return the stored one.
     */
    public static synchronized Dispatcher getInstance() {
        Dispatcher dispatcher = instance;
        if (dispatcher == null) {
            dispatcher = new Dispatcher(0, false);
            instance = dispatcher;
        }
        return dispatcher;
    }

    @Override
    public Painter2 findHandler(MemberName memberName) {
        String str = memberName.asString();
        // The names d1 and d2 get an ArrayValueCollector bound to this instance with index 0 or 1;
        // any other name returns null.
        if ("d1".equals(str)) {
            return new ArrayValueCollector(this, 0);
        }
        if ("d2".equals(str)) {
            return new ArrayValueCollector(this, 1);
        }
        return null;
    }

    @Override
    public void onEvent(MemberName memberName, ClassId cn, MemberName memberName2) {
    }

    @Override
    public void onElevationStatsChanged(ElevationStats stats) {
        // Target must be the elevation profile fragment; a null context means the fragment is not
        // attached, and then no view is touched.
        ElevationProfileFragment fragment = (ElevationProfileFragment) this.target;
        UnitValue valueBuffer = fragment.valueBuffer;
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // Each view property is checked before use, and an unset one raises the
        // uninitialized-property error that names that field.
        TextView scaleView = fragment.tvElevViewXYScale;
        if (scaleView == null) {
            KotlinUtilsKt.throwUninitializedProperty("tvElevViewXYScale");
            throw null;
        }
        ElevationProfileView elevView = fragment.elevView;
        if (elevView == null) {
            KotlinUtilsKt.throwUninitializedProperty("elevView");
            throw null;
        }
        // The scale label is refreshed first, from the view's current x/y scale string.
        scaleView.setText(elevView.getXyScaleString());
        DecimalFormat decimalFormat = UnitFormatter.decimalFormat;
        // Every conversion passes the same valueBuffer, and each result is formatted to text at
        // once; gain and loss are formatted before any view check, min and max just before their
        // setText.
        UnitValue gainValue = UnitFormatter.toElevationValue(stats.gain, valueBuffer);
        FormatStyle style = FormatStyle.NORMAL;
        String gainText = gainValue.format(context, style);
        String lossText = UnitFormatter.toElevationValue(stats.loss, valueBuffer).format(context, style);
        TextView minView = fragment.tvElevMin;
        if (minView == null) {
            KotlinUtilsKt.throwUninitializedProperty("tvElevMin");
            throw null;
        }
        minView.setText(UnitFormatter.toElevationValue(stats.minElevation, valueBuffer).format(context, style));
        TextView maxView = fragment.tvElevMax;
        if (maxView == null) {
            KotlinUtilsKt.throwUninitializedProperty("tvElevMax");
            throw null;
        }
        maxView.setText(UnitFormatter.toElevationValue(stats.maxElevation, valueBuffer).format(context, style));
        TextView gainView = fragment.tvElevGain;
        if (gainView == null) {
            KotlinUtilsKt.throwUninitializedProperty("tvElevGain");
            throw null;
        }
        gainView.setText(gainText);
        TextView lossView = fragment.tvElevLoss;
        if (lossView == null) {
            KotlinUtilsKt.throwUninitializedProperty("tvElevLoss");
            throw null;
        }
        lossView.setText(lossText);
    }

    @Override
    public void applyOption(MemberName memberName, Object value) {
        // Target is the metadata header reader; each recognised option name writes one field when
        // the value has the expected type, and a value of any other type leaves the reader
        // unchanged.
        MetadataHeaderReader reader = (MetadataHeaderReader) this.target;
        String option = memberName.asString();
        if ("k".equals(option)) {
            if (value instanceof Integer) {
                Integer code = (Integer) value;
                // A code with no entry in byCode sets UNKNOWN rather than null.
                MetadataKind metadataKind = (MetadataKind) MetadataKind.byCode.get(code);
                reader.kind = metadataKind == null ? MetadataKind.UNKNOWN : metadataKind;
                return;
            }
        } else if ("mv".equals(option)) {
            if (value instanceof int[]) {
                reader.metadataVersion = (int[]) value;
                return;
            }
        } else if ("xs".equals(option)) {
            if (value instanceof String) {
                String str = (String) value;
                // An empty string is skipped, so extraString keeps its previous value.
                if (!str.isEmpty()) {
                    reader.extraString = str;
                    return;
                }
            }
        } else if ("xi".equals(option)) {
            if (value instanceof Integer) {
                reader.extraInt = (Integer) value;
                return;
            }
        } else {
            "pn".equals(option);
            // Any other option name, pn included, changes nothing.
            return;
        }
    }

    /**
     * Sets the selection to null, while onSelectionReset below calls resetSelection instead.
     */
    @Override
    public void clearSelection() {
        ((MallorcaMapsActivity) this.target).getSelectionController().setSelection(null);
    }

    @Override
    public void onSelectionReset() {
        ((MallorcaMapsActivity) this.target).getSelectionController().resetSelection();
    }

    /**
     * Drops the result of handleClose; showDisclaimer makes the same call but returns it.
     */
    @Override
    public void onCloseRequested() {
        ((MallorcaMapsActivity) this.target).handleClose();
    }

    @Override
    public boolean closeDrawer(View drawerView) {
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        // The view is passed to c only when m returns true for it and h for it is not 2; the
        // return value reports whether c was called.
        if (DrawerLayout.m(drawerView) && drawerLayout.h(drawerView) != 2) {
            drawerLayout.c(drawerView);
            return true;
        }
        return false;
    }

    @Override
    public Object createAccessor(PropertyInfo property, Object annotationWrapper) {
        EmptyResult wrapperData = (EmptyResult) annotationWrapper;
        DeclarationContainer element = (DeclarationContainer) this.target;
        Collection collection = property.getContextReceivers();
        // -1 when context receivers are present, otherwise the number of receivers (0 to 2)
        int selfAnnotationsCount;
        // Example: an immutable property with no context receivers, a dispatch receiver and no
        // extension receiver gets count 1 and a PropertyRef1; a mutable property with both
        // receivers gets MutablePropertyRef2.
        if (!collection.isEmpty()) {
            selfAnnotationsCount = -1;
        } else {
            selfAnnotationsCount = (property.dispatchReceiver != null ? 1 : 0) + (property.extensionReceiver != null ? 1 : 0);
        }
        // Mutability picks the family of reference classes, and the count then picks the class
        // within it.
        if (property.mutable) {
            if (selfAnnotationsCount == -1) {
                return new MutablePropertyRefWithContext(element, property);
            }
            if (selfAnnotationsCount == 0) {
                return new MutablePropertyRef0(element, property);
            }
            if (selfAnnotationsCount == 1) {
                return new MutablePropertyRef1(element, property);
            }
            if (selfAnnotationsCount == 2) {
                return new MutablePropertyRef2(element, property);
            }
        } else {
            if (selfAnnotationsCount == -1) {
                return new PropertyRefWithContext(element, property);
            }
            if (selfAnnotationsCount == 0) {
                return new PropertyRef0(element, property);
            }
            if (selfAnnotationsCount == 1) {
                return new PropertyRef1(element, property);
            }
            if (selfAnnotationsCount == 2) {
                return new PropertyRef2(element, property);
            }
        }
        CoroutineLogger.fail("Unsupported property: ", property);
        return null;
    }

    /**
     * This method and the other create methods below that return null produce no object for their
     * descriptor kind.
     */
    @Override
    public Object createDefault(DefaultInfo value, Object b64Data) {
        return null;
    }

    @Override
    public Object createFromSource(SourceInfo source, Object anchorListener) {
        // Sources, property accessors (createProperty) and values (createValue) all go through
        // createWrapper, so each yields a FunctionRef on the same container.
        return createWrapper(source, anchorListener);
    }

    @Override
    public Object createMarker(MarkerInfo marker, Object collectionItem) {
        return null;
    }

    @Override
    public Object createModule(ModuleInfo module, Object data) {
        return null;
    }

    @Override
    public Object createPlaceholder(PlaceholderInfo placeholder, Object obj) {
        return null;
    }

    @Override
    public Object createProperty(PropertyAccessorInfo property, Object annotationWrapper) {
        return createWrapper(property, annotationWrapper);
    }

    @Override
    public Object createRule(RuleInfo rule, Object b64Data) {
        return null;
    }

    @Override
    public Object createSprite(SpriteInfo sprite, Object b64Data) {
        return null;
    }

    @Override
    public Object createTimer(TimerInfo timer, Object b64Data) {
        return null;
    }

    @Override
    public Object createTrack(TrackInfo basicChunk, Object b64Data) {
        return null;
    }

    @Override
    public Object createValue(ValueInfo value, Object valueWrapper) {
        return createWrapper(value, valueWrapper);
    }

    @Override
    public MetadataArgumentVisitor createInfo(ClassId cn, MemberName memberName) {
        return null;
    }

    @Override
    public Object createWrapper(FunctionInfo annotation, Object annotationWrapper) {
        // annotationWrapper is cast to EmptyResult before the FunctionRef is built, so a non-null
        // argument of another type throws ClassCastException.
        EmptyResult wrapperData = (EmptyResult) annotationWrapper;
        return new FunctionRef((DeclarationContainer) this.target, annotation);
    }

    @Override
    public void dismiss() {
    }

    @Override
    public int getFreeSpace() {
        androidx.recyclerview.widget.e manager = (androidx.recyclerview.widget.e) this.target;
        return manager.n - manager.E();
    }

    @Override
    public int getItemCount() {
        return ((androidx.recyclerview.widget.e) this.target).D();
    }

    @Override
    public int getLeftEdge(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        // Outer left edge including decoration inset and margin; for example left 100, inset 8 and
        // margin 4 give 88.
        return view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left - layoutParams.leftMargin;
    }

    @Override
    public int getRightEdge(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ItemLayoutParams) view.getLayoutParams();
        // Outer right edge; for example right 300, inset 8 and margin 4 give 312.
        return view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.right + layoutParams.rightMargin;
    }

    @Override
    public View getViewAt(int i) {
        return ((androidx.recyclerview.widget.e) this.target).u(i);
    }

    @Override
    public boolean handleSubmit(MenuModel transaction) {
        MenuPresenterBase tx = (MenuPresenterBase) this.target;
        // Only a menu other than the presenter's own menu is forwarded, and such a menu must be a
        // SubMenuModel because of the cast; the presenter's own menu, or a missing callback, gives
        // false.
        if (transaction != tx.menu) {
            MenuItemModel item = ((SubMenuModel) transaction).item;
            SubMenuCallback callback = tx.callback;
            if (callback != null) {
                return callback.handleSubmit(transaction);
            }
        }
        return false;
    }

    @Override
    public Object performFling(AnimationScope scope, Float initialValue, Float initialVelocity, FrameCallback onFrame, SuspendContinuation continuation) {
        // Runs a decay animation from initialValue using the target DecaySpec and a starting state
        // that carries initialVelocity.
        Object result = CommonUtils.animate(scope, initialValue.floatValue(), AnimationStates.create(0.0F, initialVelocity.floatValue(), 28), (DecaySpec) this.target, onFrame, continuation);
        // The suspension marker is passed back unchanged so the calling coroutine suspends; any
        // other result is the finished AnimationResult.
        if (result == CoroutineMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return (AnimationResult) result;
    }

    /**
     * Writes go straight into the Parcel target in call order, so a reader must read them back in
     * the same order.
     */
    public void writeByte(byte value) {
        ((Parcel) this.target).writeByte(value);
    }

    public void writeFloat(float value) {
        ((Parcel) this.target).writeFloat(value);
    }

    // Writes the unit type as a code (0, 1 or 2), followed by the value when the type is not zero
    public void writePackedUnit(long packed) {
        long type = PackedUnit.typeOf(packed);
        boolean zeroType = PackedUnitType.same(type, 0L);
        int code = 0;
        if (!zeroType) {
            if (PackedUnitType.same(type, 4294967296L)) {
                code = 1;
            } else if (PackedUnitType.same(type, 8589934592L)) {
                code = 2;
            }
        }
        // A zero type writes only the byte 0; a nonzero type that matches neither constant writes
        // code 0 and then the float.
        writeByte((byte) code);
        if (!PackedUnitType.same(PackedUnit.typeOf(packed), 0L)) {
            writeFloat(PackedUnit.value(packed));
        }
    }

    public String parseAddress(JSONObject object) throws JSONException {
        // getJSONArray throws JSONException when features is missing, and an empty array gives
        // null.
        JSONArray features = object.getJSONArray("features");
        if (features.length() > 0) {
            JSONObject properties = features.getJSONObject(0).getJSONObject("properties");
            String street = JsonUtils.joinStrings(properties, new String[]{"street", "housenumber"}, " ");
            String place = JsonUtils.joinStrings(properties, new String[]{"district", "city", "country"}, ", ");
            // Street and house number are joined with a space, the place parts with a comma; when
            // every key is present, street "A", number "3", district "D", city "C" and country "K"
            // give "A 3, D, C, K", and with no street part only the place part is returned.
            return !StringChecks.isEmpty(street) ? StringConcat.join3(street, ", ", place) : place;
        }
        return null;
    }

    public KeyDataProto newKeyData(SerializedBytes serializedFormat) throws GeneralSecurityException {
        // Target must be the SingletonHolder accepted by the kind-17 constructor.
        SingletonHolder holder = (SingletonHolder) this.target;
        try {
            KeyFactoryBase factory = holder.getKeyFactory();
            // The format bytes are parsed and validated before createKey runs, so the key is built
            // from the validated format.
            ProtoMessage format = factory.parseFormat(serializedFormat);
            factory.validateFormat(format);
            ProtoMessage key = factory.createKey(format);
            KeyDataBuilder builder = KeyDataProto.newBuilder();
            String typeUrl = holder.getTypeUrl();
            // Each write to builder.instance follows a copyOnWrite call; any new field set here
            // should keep that order.
            builder.copyOnWrite();
            ((KeyDataProto) builder.instance).setTypeUrl(typeUrl);
            ByteData value = key.toBytes();
            builder.copyOnWrite();
            ((KeyDataProto) builder.instance).setValue(value);
            KeyMaterialKind materialKind = holder.getKeyMaterialType();
            builder.copyOnWrite();
            ((KeyDataProto) builder.instance).setMaterialType(materialKind);
            return (KeyDataProto) builder.build();
        } catch (InvalidProtoException ex) {
            throw new GeneralSecurityException("Unexpected proto", ex);
        }
    }

    @Override
    public String reverseGeocode(double lat, double lng) {
        String address = null;
        try {
            HttpRequest httpRequest = (HttpRequest) this.target;
            // The query puts longitude before latitude, and both doubles use Java's default string
            // form.
            String url = "https://photon.komoot.io/reverse?lon=" + lng + "&lat=" + lat;
            String response = HttpRequest.fetch(httpRequest, url, 2500, 8).body;
            if (response != null) {
                try {
                    address = parseAddress(new JSONObject(response));
                } catch (Exception e) {
                    int logLevel = LogConfig.level;
                }
            }
        } catch (Exception ex) {
            int logLevel = LogConfig.level;
        }
        // Null covers a missing body, an empty features array, and any exception thrown while
        // fetching or parsing.
        return address;
    }

    @Override
    public void setFlag(MemberName flag, ClassLiteral flags) {
    }

    @Override
    public void setScrollPosition(int position) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onSlide(int position, float offset) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void setSelectedState(MenuModel transaction, boolean isSelected) {
        // A submenu first closes its whole root menu; the callback is then told about every
        // transaction, whether or not it is a submenu.
        if (transaction instanceof SubMenuModel) {
            ((SubMenuModel) transaction).parentMenu.getRootMenu().close(false);
        }
        SubMenuCallback callback = ((MenuPresenterBase) this.target).callback;
        if (callback != null) {
            callback.setSelectedState(transaction, isSelected);
        }
    }

    @Override
    public boolean showDisclaimer() {
        return ((MallorcaMapsActivity) this.target).handleClose();
    }

    @Override
    public void showError(StatusResult item) {
        MapAppStartActivity2 mapAppStartActivity2 = (MapAppStartActivity2) this.target;
        // A finishing activity gets neither a dialog nor a proceed call.
        if (!mapAppStartActivity2.isFinishing()) {
            int logLevel = LogConfig.level;
            // Any status other than ERROR continues startup at once.
            if ((ResultStatus) item.status != ResultStatus.ERROR) {
                mapAppStartActivity2.proceed();
                return;
            }
            // The dialog arguments hold the error title, the result message, exit as the positive
            // button, continue-anyway as the negative button, and action code 5.
            ActionDialogFragment dialogFragment = new ActionDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", mapAppStartActivity2.getString(R.string.error_occurred));
            bundle.putString("msg", (String) item.message);
            bundle.putString("bt.pos.txt", mapAppStartActivity2.getString(R.string.exit));
            bundle.putString("bt.neg.txt", mapAppStartActivity2.getString(R.string.continue_anyway));
            bundle.putInt("action", 5);
            dialogFragment.setArguments(bundle);
            DialogShowHelper.show(mapAppStartActivity2.getSupportFragmentManager(), dialogFragment, true, "dialog");
        }
    }

    @Override
    public void syncState() {
        switch (this.kind) {
            // Kind 14 copies the switch state into the model and sends the change notification
            // only when the value differs.
            case 14:
                {
                    SwitchPageBase page = (SwitchPage) this.target;
                    boolean isChecked = page.switchView.isChecked();
                    PageModel model = page.model;
                    if (model != null && model.checked != isChecked) {
                        model.checked = isChecked;
                        model.notifyPropertyChanged(8);
                    }
                    return;
                }
            // Every other kind treats target as a text input page and pushes the field's text into
            // the model on each call, with no change check.
            default:
                {
                    InputPage page = (TextInputPage) this.target;
                    String text = CommonUtils.textOf(page.inputField);
                    PageModel model = page.model;
                    if (model != null) {
                        model.setText(text);
                    }
                    return;
                }
        }
    }

    @Override
    public String toString() {
        // Only kind 1, the matrix instance, has a custom name.
        if (this.kind != 1) {
            return super.toString();
        }
        return "Bradford";
    }

    static {
        // Bradford chromatic adaptation matrix
        float[] values = {0.8951f, -0.7502f, 0.0389f, 0.2664f, 1.7135f, -0.0685f, -0.1614f, 0.0367f, 1.0296f};
        // The nine values form a 3x3 matrix kept as the target of a kind-1 instance, so its
        // toString returns the matrix name.
        matrixInstance = new Dispatcher(values, 1);
        // pool must be set before any Dispatcher(int) call reaches its default branch, which puts
        // pool into a ConverterChain.
        pool = new IndexedConverter(11);
    }
}
