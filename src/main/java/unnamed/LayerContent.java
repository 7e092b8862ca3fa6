/*
 * Composable row content for three kinds of list item, chosen by type. Case 0 shows a layer's
 * title, subtitle, description, zoom range and size. Case 1 shows a cached map's download
 * percentage in bold and its file size. Any other type shows a shape list item's icon, which is a
 * selection check, a folder icon, a thumbnail or a placeholder. The five-argument constructor
 * takes the type from its caller, and the four-argument one fixes type 2. Each case casts first,
 * second and third, emits a layout node, draws into it and closes it, or skips its group when the
 * composer reports nothing to do.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.miberen.mallorca.R;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;
import com.miberen.mapapp.shapes.JPCShapeListActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;

public final class LayerContent implements Function2 {
    /**
     * Selects the case in invoke. The casts of first, second and third must match it, or invoke
     * throws ClassCastException.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Passed unchanged as the same long argument to every text and icon call in each case.
     */
    public final long layerId;

    public LayerContent(LayerInfo info, Object second, long layerId, Context context, int type) {
        this.type = type;
        this.first = info;
        this.second = second;
        this.layerId = layerId;
        this.third = context;
    }

    public LayerContent(JPCShapeListActivity first, RouteItem second, TintFilter third, long layerId) {
        this.type = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.layerId = layerId;
    }

    @Override
    public final Object invoke(Object input, Object changed) {
        int type = this.type;
        UnitValue unitValue = UnitValue.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Colors safeArea = Colors.DEFAULT;
        switch (type) {
            case 0: {
                ComposeComposer composer = (ComposeComposer) input;
                int intValue = ((Number) changed).intValue();
                // Runs only when the composer asks. The low bit, together with whether the two low
                // flag bits equal 2, decides it; otherwise skipToGroupEnd at the end of the case
                // skips the whole group.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    Modifier modifier = FieldLabels.padding(ModifierHelper.withAlpha(safeArea, 1.0f), 0.0f, 3.0f, 0.0f, 0.0f, 13);
                    LayerInfo info = (LayerInfo) first;
                    ItemState state = (ItemState) second;
                    Context context = (Context) third;
                    // Layout state for the outer node, built from RowMeasureHelper.DEFAULT and
                    // FileCopier.titleTint and remembered across recompositions.
                    StateValue stateValue = StateHelper.rememberState(RowMeasureHelper.DEFAULT, FileCopier.titleTint, composer, 0);
                    // A hash of the composition key is set on the node below through SET_KEY.
                    int hashCode = Long.hashCode(composer.compositionKey);
                    ScopeState scope = composer.getScope();
                    Modifier resolved = AppGlobals.rememberModifier(composer, modifier);
                    ComposeChecks.INSTANCE.getClass();
                    NodeApplier applier = ComposeSlots.NODE_APPLIER;
                    // Node emission keeps a fixed order. It starts the node, creates it through
                    // the applier when inserting or reuses the existing one otherwise, then
                    // applies state, scope, key, node info and modifier. The node stays open until
                    // endGroup(true) near the end.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.apply(applier);
                    } else {
                        composer.useNode();
                    }
                    ComposeSetter setState = ComposeSlots.SET_STATE;
                    ComposeSetters.set(composer, setState, stateValue);
                    ComposeSetter setScope = ComposeSlots.SET_SCOPE;
                    ComposeSetters.set(composer, setScope, scope);
                    Integer key = hashCode;
                    ComposeSetter setKey = ComposeSlots.SET_KEY;
                    ComposeSetters.setInt(composer, key, setKey);
                    ComposeNodeSetter setNode = ComposeSlots.SET_NODE_INFO;
                    ComposeSetters.setNode(composer, setNode);
                    ComposeSetter setModifier = ComposeSlots.SET_MODIFIER;
                    ComposeSetters.set(composer, setModifier, resolved);
                    String title = info.name;
                    long layerId = this.layerId;
                    // Each optional text gets its own group, with keys one apart for the null and
                    // non-null branches. The composer can then tell which branch ran and keeps the
                    // slots of later siblings in place.
                    if (title == null) {
                        composer.startGroup(-345714861);
                        composer.endGroup(false);
                    } else {
                        composer.startGroup(-345714860);
                        TextComposables.drawText(title, null, layerId, 0L, null, 0L, null, 0L, 2, false, 1, 0, ((Typography) composer.consume(LocalTypography.INSTANCE)).titleStyle, composer, 0, 24960, 110586);
                        composer.endGroup(false);
                    }
                    // The subtitle comes from the ItemState's info, not from LayerInfo. Its group
                    // is closed after the if, which covers both branches.
                    String subtitle = state.info.subtitle;
                    if (subtitle == null) {
                        composer.startGroup(-345500558);
                    } else {
                        composer.startGroup(-345500557);
                        TextComposables.drawText(subtitle, null, layerId, 0L, null, 0L, null, 0L, 2, false, 1, 0, ((Typography) composer.consume(LocalTypography.INSTANCE)).bodyStyle, composer, 0, 24960, 110586);
                    }
                    composer.endGroup(false);
                    // The description uses the caption style. A null description draws nothing but
                    // still opens and closes an empty group.
                    String description = info.description;
                    if (description == null) {
                        composer.startGroup(-345298221);
                    } else {
                        composer.startGroup(-345298220);
                        TextComposables.drawText(description, null, layerId, 0L, null, 0L, null, 0L, 2, false, 1, 0, ((Typography) composer.consume(LocalTypography.INSTANCE)).captionStyle, composer, 0, 24960, 110586);
                    }
                    composer.endGroup(false);
                    Modifier modifier2 = FieldLabels.padding(ModifierHelper.withAlpha(safeArea, 1.0f), 0.0f, 3.0f, 0.0f, 0.0f, 13);
                    // The second node is nested inside the first, because the first is not yet
                    // closed, and holds the zoom and size lines. Its state comes from a
                    // ProgressSpec built with 8.0f, true and ProgressStep(1).
                    ProgressState progress = ProgressHelper.rememberProgress(new ProgressSpec(8.0f, true, new ProgressStep(1)), FileCopier.iconSpec, composer, 6);
                    int hashCode1 = Long.hashCode(composer.compositionKey);
                    ScopeState scope1 = composer.getScope();
                    Modifier resolved1 = AppGlobals.rememberModifier(composer, modifier2);
                    composer.startNode();
                    if (composer.inserting) {
                        composer.apply(applier);
                    } else {
                        composer.useNode();
                    }
                    ComposeSetters.set(composer, setState, progress);
                    ComposeSetters.set(composer, setScope, scope1);
                    ComposeUpdates.update(hashCode1, composer, setKey, composer, setNode);
                    ComposeSetters.set(composer, setModifier, resolved1);
                    // The caption style is read once and shared by the zoom and size lines.
                    TextStyle captionStyle = ((Typography) composer.consume(LocalTypography.INSTANCE)).captionStyle;
                    // The zoom line is the localized label, a colon, then min-max; with minZoom 5
                    // and maxZoom 16 it ends in ": 5-16".
                    TextComposables.drawText(FlowBuilder.stringResource(R.string.zoomlevel, composer) + ": " + info.minZoom + "-" + info.maxZoom, null, layerId, 0L, null, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066);
                    // describeSize may return null, and then only an empty group is recorded.
                    String sizeText = info.describeSize(context);
                    if (sizeText == null) {
                        composer.startGroup(736342901);
                    } else {
                        composer.startGroup(736342902);
                        TextComposables.drawText(sizeText, null, layerId, 0L, null, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066);
                    }
                    composer.endGroup(false);
                    // The first endGroup(true) closes the inner node and the second closes the
                    // outer one; dropping or swapping either leaves the node tree unbalanced.
                    composer.endGroup(true);
                    composer.endGroup(true);
                    return unitValue;
                }
                composer.skipToGroupEnd();
                return unitValue;
            }
            case 1: {
                ComposeComposer composer = (ComposeComposer) input;
                int intValue = ((Number) changed).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Outer node for the cached-map row, with a background modifier and state
                    // built from START alignment and subtitleTint.
                    Modifier modifier = ModifierHelper.background(safeArea, 1.0f);
                    VerticalAlignment alignment = RowMeasureHelper.START;
                    ContentAlignment contentAlignment = FileCopier.subtitleTint;
                    LayerInfo info = (LayerInfo) first;
                    JPCCachedMapsListActivity activity = (JPCCachedMapsListActivity) second;
                    Context context = (Context) third;
                    StateValue stateValue = StateHelper.rememberState(alignment, contentAlignment, composer, 54);
                    int hashCode = Long.hashCode(composer.compositionKey);
                    ScopeState scope = composer.getScope();
                    Modifier resolved = AppGlobals.rememberModifier(composer, modifier);
                    ComposeChecks.INSTANCE.getClass();
                    NodeApplier applier = ComposeSlots.NODE_APPLIER;
                    composer.startNode();
                    if (composer.inserting) {
                        composer.apply(applier);
                    } else {
                        composer.useNode();
                    }
                    ComposeSetters.set(composer, ComposeSlots.SET_STATE, stateValue);
                    ComposeSetters.set(composer, ComposeSlots.SET_SCOPE, scope);
                    ComposeSetters.setInt(composer, hashCode, ComposeSlots.SET_KEY);
                    ComposeSetters.setNode(composer, ComposeSlots.SET_NODE_INFO);
                    ComposeSetters.set(composer, ComposeSlots.SET_MODIFIER, resolved);
                    // Done tiles are cached plus missing, cast to int and floored at zero.
                    // Example: 30 cached and 20 missing of 200 total gives 50 / 200 = 0.25. With a
                    // total of 0 and 50 done, the double division gives infinity, and the min
                    // below caps it at 1.0. When nothing is done the fraction is 0 and no division
                    // happens.
                    int maxValue = Math.max(0, (int) (info.cachedTiles + info.missingTiles));
                    long totalTiles = info.totalTiles;
                    double progress = maxValue > 0 ? (double) maxValue / totalTiles : 0.0d;
                    // The percent text comes from the activity's formatter applied to the fraction
                    // capped at 1.0.
                    String progressPercent = activity.percentFormat.format(Math.min(1.0, progress));
                    progressPercent.getClass();
                    FontWeight outlined1 = FontWeight.BOLD;
                    long layerId = this.layerId;
                    // The percentage is drawn in bold through FontWeight.BOLD.
                    TextComposables.drawText(progressPercent, null, layerId, 0L, outlined1, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262074);
                    DecimalFormat sizeFormat = UnitFormatter2.wholeFormat;
                    // Negative byte counts are clamped to zero before the file size is formatted
                    // with the context.
                    String formattedSize = UnitFormatter2.fileSizeText(context, Math.max(0L, info.sizeBytes));
                    TextComposables.drawText(formattedSize, null, layerId, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                    // Closes the single node opened above, since case 1 has no nested node.
                    composer.endGroup(true);
                    return unitValue;
                }
                composer.skipToGroupEnd();
                return unitValue;
            }
            default: {
                ComposeComposer composer = (ComposeComposer) input;
                int intValue = ((Number) changed).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2 ? true : false)) {
                    Modifier modifier = ModifierHelper.background(safeArea, 1.0f);
                    VerticalAlignment alignment = RowMeasureHelper.START;
                    // These casts match the four-argument constructor: shape list activity, route
                    // item and tint filter.
                    JPCShapeListActivity activity = (JPCShapeListActivity) first;
                    RouteBase route = (RouteItem) second;
                    TintFilter tint = (TintFilter) third;
                    StateValue stateValue = StateHelper.rememberState(alignment, FileCopier.titleTint, composer, 6);
                    int hashCode = Long.hashCode(composer.compositionKey);
                    ScopeState scope = composer.getScope();
                    Modifier resolved = AppGlobals.rememberModifier(composer, modifier);
                    ComposeChecks.INSTANCE.getClass();
                    NodeApplier applier = ComposeSlots.NODE_APPLIER;
                    composer.startNode();
                    if (composer.inserting) {
                        composer.apply(applier);
                    } else {
                        composer.useNode();
                    }
                    ComposeSetters.set(composer, ComposeSlots.SET_STATE, stateValue);
                    ComposeSetters.set(composer, ComposeSlots.SET_SCOPE, scope);
                    ComposeSetters.setInt(composer, hashCode, ComposeSlots.SET_KEY);
                    ComposeSetters.setNode(composer, ComposeSlots.SET_NODE_INFO);
                    ComposeSetters.set(composer, ComposeSlots.SET_MODIFIER, resolved);
                    int listFlags = JPCShapeListActivity.FLAGS;
                    // The checkmark takes precedence over every other icon when selection mode is
                    // on and this route object is in the selected set.
                    if ((Boolean) activity.getViewModel().selectionMode.getValue() && activity.getViewModel().selectedIds.contains(route)) {
                        composer.startGroup(-263976222);
                        Painter painter = ResourceHelper.painterResource(R.drawable.ic_check_selectable_24dp, 0, composer);
                        CompositionLocal compositionLocal = LocalColors.SCHEME;
                        long surfaceColor = ((ColorScheme) composer.consume(compositionLocal)).surfaceColor;
                        // The check icon gets a 3.0f border in the scheme's accent color, combined
                        // with the tint by TintFilter.applyTint, and receives the scheme's surface
                        // color.
                        Modifier borderSpec = ComposeUtils.borderSpec(safeArea, ((ColorScheme) composer.consume(compositionLocal)).accentColor, Shapes.RECTANGLE);
                        IconHelper.icon(painter, "Selected", TintFilter.applyTint(tint, FieldLabels.border(borderSpec, 3.0f)), surfaceColor, composer, 56, 0);
                        composer.endGroup(false);
                    } else {
                        // Folders always show the folder icon and never load a thumbnail.
                        boolean folder = route.isFolder;
                        long layerId = this.layerId;
                        if (folder) {
                            composer.startGroup(-2086710281);
                            IconHelper.icon(ResourceHelper.painterResource(R.drawable.jk_bt_folder_closed_vector_wo_bg, 0, composer), FlowBuilder.stringResource(R.string.folder, composer), null, layerId, composer, 8, 4);
                            composer.endGroup(false);
                        } else {
                            composer.startGroup(-263357338);
                            ShapeViewModel viewModel = activity.getViewModel();
                            BitmapMap bitmapCache = viewModel.bitmapCache;
                            // With thumbnails turned off, bitmap stays null and the placeholder
                            // shape icon is drawn.
                            boolean noThumbnails = viewModel.noThumbnails;
                            Bitmap bitmap = null;
                            if (!noThumbnails) {
                                // Lookup runs in this order: the view model's bitmap cache, then
                                // the loader's own cache, then an asynchronous load.
                                if (bitmapCache.containsKey(route.id)) {
                                    bitmap = (Bitmap) bitmapCache.get(route.id);
                                } else {
                                    ThumbnailLoader loader = viewModel.thumbnails;
                                    long routeId = route.id;
                                    ThumbnailCallback callback = new ThumbnailCallback(viewModel, 15);
                                    // Thumbnails are requested at the pixel size of the dip32
                                    // dimension for the current screen density.
                                    int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.dip32);
                                    HashSet pending = (HashSet) loader.pending;
                                    HashMap cacheMap = (HashMap) loader.cache;
                                    if (cacheMap.containsKey(routeId)) {
                                        bitmap = (Bitmap) cacheMap.get(routeId);
                                    } else if (!pending.contains(routeId)) {
                                        pending.add(routeId);
                                        try {
                                            // LoadThumbnail runs in the loader's scope with the
                                            // route id, callback, activity and size; its result is
                                            // not awaited here.
                                            CoroutineLaunchers.launch((CoroutineContext) loader.scope, null, null, new LoadThumbnail(loader, routeId, callback, activity, dimensionPixelSize, null), 3);
                                        } catch (OutOfMemoryError oome) {
                                        }
                                    }
                                }
                            }
                            if (bitmap != null) {
                                composer.startGroup(-263225929);
                                // The painter is created the first time this group composes and is
                                // read back from the slot on later passes.
                                Object cached = composer.rememberedValue();
                                if (cached == ComposeEmptyState.EMPTY) {
                                    cached = new BitmapPainter(bitmap);
                                    composer.updateRememberedValue(cached);
                                }
                                BitmapPainter thumbPainter = (BitmapPainter) cached;
                                // The thumbnail image is drawn with an empty content description.
                                FieldLabels.image(new PainterProvider(thumbPainter), "", null, null, null, 0.0f, composer, 56, 124);
                                composer.endGroup(false);
                            } else {
                                composer.startGroup(-2086692039);
                                IconHelper.icon(ResourceHelper.painterResource(R.drawable.jk_nav_shapes_vector_daynight_wo_bg, 0, composer), FlowBuilder.stringResource(R.string.shape, composer), null, layerId, composer, 8, 4);
                                composer.endGroup(false);
                            }
                            // Closes the non-folder group opened before the thumbnail lookup,
                            // after the inner image or placeholder group.
                            composer.endGroup(false);
                        }
                    }
                    // Closes the node emitted at the start of this case.
                    composer.endGroup(true);
                    return unitValue;
                }
                composer.skipToGroupEnd();
                return unitValue;
            }
        }
    }
}
