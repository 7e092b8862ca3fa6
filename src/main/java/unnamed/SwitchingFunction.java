package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.compose.ui.text.input.CommitTextCommand;
import androidx.compose.ui.text.input.DeleteAllCommand;
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand;
import androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.text.input.FinishComposingTextCommand;
import androidx.compose.ui.text.input.SetComposingRegionCommand;
import androidx.compose.ui.text.input.SetComposingTextCommand;
import androidx.compose.ui.text.input.SetSelectionCommand;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.mallorca.R;
import com.miberen.mapapp.AddWaypointFromMapActivity;
import com.miberen.mapapp.EditWaypointActivity;
import com.miberen.mapapp.MallorcaMapsActivity;
// import com.miberen.mapapp.jpc.JPCCachedMapsListActivity; (opcode 20)
import com.miberen.mapapp.jpc.JPCMoveDBItemActivity;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;
import com.miberen.mapapp.lrt.JPCCurrentlyRunningTasksActivity;
import com.miberen.mapapp.messages.MessageListActivity;
import com.miberen.mapapp.view.WideSeekbar;
import com.miberen.mapapp.wizard.JPCAddCustomMapAsMBTilesActivity;
// import com.miberen.mapapp.wizard.JPCImportMultipleShapesActivity; (opcode 22)

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractMap;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Single-argument function whose behaviour is selected by {@link #opcode}.
 */
public final class SwitchingFunction implements Function1 {
    public final int opcode;
    public final Object target;

    /**
     * The target and the argument are cast to the types the opcode expects. A mismatched pairing
     * fails with ClassCastException, and any opcode above 28 is handled as a message-list toast.
     * Opcodes 2, 4-8, 10, 11, 16, 18 and 24-28 were lambdas of Compose and OkHttp internals: the
     * real libraries hold their own, so they are not kept here.
     */
    @Override
    public final Object invoke(Object object) {
        int opcode = this.opcode;
        float defaultOpacity = 1.0F;
        Unit unit = Unit.INSTANCE;
        Object obj = this.target;
        switch (opcode) {
            case 0: {
                AbstractCollection collection = (AbstractCollection) obj;
                // The self-reference check keeps a collection that contains itself from recursing
                // forever when turned into a string.
                return object == collection ? "(this Collection)" : String.valueOf(object);
            }
            case 1: {
                AbstractMap map = (AbstractMap) obj;
                Map.Entry entry = (Map.Entry) object;
                Object key = entry.getKey();
                // Keys and values equal to the map itself print as "(this Map)" to avoid endless
                // recursion.
                StringBuilder sb = new StringBuilder(key == map ? "(this Map)" : String.valueOf(key));
                sb.append('=');
                Object value = entry.getValue();
                sb.append(value == map ? "(this Map)" : String.valueOf(value));
                return sb.toString();
            }
            case 3: {
                AddWaypointFromMapActivity addWaypointFromMapActivity = (AddWaypointFromMapActivity) obj;
                Bitmap bitmap = (Bitmap) object;
                // A non-null bitmap becomes the thumbnail and the switcher moves to child 1. A
                // null bitmap leaves both views as they were.
                if (bitmap != null) {
                    ImageView imageView = addWaypointFromMapActivity.ivPhotoThumb;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivPhotoThumb");
                        throw null;
                    }
                    imageView.setImageBitmap(bitmap);
                    ViewAnimator viewAnimator = addWaypointFromMapActivity.viewSwitcherPhoto;
                    if (viewAnimator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewSwitcherPhoto");
                        throw null;
                    }
                    viewAnimator.setDisplayedChild(1);
                } else {
                }
                return unit;
            }
            case 9: {
                ExportDialog exportDialog = (ExportDialog) obj;
                ExportFormat exportFormat = (ExportFormat) object;
                exportDialog.getOptions().format = exportFormat;
                return unit;
            }
            // waits for ShapeStyleFragment and marker/stroked/filled shape kinds (the shapes model has none), out of the build:
            // case 12: {
                // ShapeStyleFragment fragment = (ShapeStyleFragment) obj;
                // MapShape shape = (MapShape) object;
                // Context context = fragment.requireContext();
                // // Each style section is set up only for a shape of the matching type; for any
                // // other shape its container is hidden (8 is View.GONE).
                // if (shape instanceof MarkerShape) {
                    // RecyclerView recyclerView = fragment.recyclerviewMarkerColor;
                    // if (recyclerView == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("recyclerviewMarkerColor");
                        // throw null;
                    // }
                    // int[] colors = fragment.getResources().getIntArray(R.array.colorpalette_shape_contour);
                    // ShapeStyleListener colorListener = new ShapeStyleListener(shape, fragment, 0);
                    // LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    // linearLayoutManager.setOrientation(0);
                    // recyclerView.setLayoutManager(linearLayoutManager);
                    // LayoutInflater inflater = LayoutInflater.from(context);
                    // recyclerView.setAdapter(new SelectionAdapter(Objects.requireNonNull(inflater), colors, colorListener));
                    // List sizes = CollectionsKt.listOf(new MarkerSize[]{MarkerSize.Small, MarkerSize.Medium, MarkerSize.Large});
                    // List labels = CollectionsKt.listOf(new String[]{fragment.getString(R.string.small),
                            // fragment.getString(R.string.normal), fragment.getString(R.string.large)});
                    // String defaultLabel = fragment.getString(R.string.normal);
                    // ListValueMapper mapper = new ListValueMapper();
                    // mapper.values = labels;
                    // String first = (String) CollectionsKt.first(labels);
                    // String last = (String) CollectionsKt.last(labels);
                    // // The marker size slider starts on the middle label, and count is the label
                    // // count, 3.
                    // mapper.value = defaultLabel;
                    // mapper.count = labels.size();
                    // WideSeekbar wideSeekbar = fragment.wsMarkerSize;
                    // if (wideSeekbar == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("wsMarkerSize");
                        // throw null;
                    // }
                    // wideSeekbar.setValueMapper(mapper);
                    // mapper.listener = new MarkerSizeAction(shape, sizes, mapper, fragment, 13);
                    // RecyclerView recyclerView2 = fragment.recyclerViewMarkerSymbol;
                    // if (recyclerView2 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("recyclerViewMarkerSymbol");
                        // throw null;
                    // }
                    // ShapeStyleListener symbolListener = new ShapeStyleListener(shape, fragment, 1);
                    // LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
                    // linearLayoutManager2.setOrientation(0);
                    // recyclerView2.setLayoutManager(linearLayoutManager2);
                    // MarkerIconLoader iconLoader = new MarkerIconLoader(context);
                    // ArrayList icons = new ArrayList<>();
                    // for (IconEntry entry : (List<IconEntry>) IconRegistry.getEntries(IconCategory.Waypoint)) {
                        // MarkerIcon icon = iconLoader.getIcon(entry.id);
                        // // Registry entries with no loadable icon are skipped rather than shown
                        // // empty.
                        // if (icon != null) {
                            // icons.add(icon);
                        // }
                    // }
                    // // The "no selection" entry with id -100 is inserted at index 0, ahead of the
                    // // waypoint icons, so it always comes first in the list.
                    // icons.add(0, new MarkerIcon(context, -100, R.drawable.ic_no_selection_daynight_36dp, 120));
                    // LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
                    // SelectionAdapter iconAdapter = new SelectionAdapter(Objects.requireNonNull(layoutInflaterFrom), icons);
                    // iconAdapter.onItemSelected = new IconSelectedAction(symbolListener, 13);
                    // recyclerView2.setAdapter(iconAdapter);
                // } else {
                    // View view = fragment.containerMarker;
                    // if (view == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("containerMarker");
                        // throw null;
                    // }
                    // view.setVisibility(8);
                // }
                // if (shape instanceof StrokedShape) {
                    // RecyclerView recyclerView3 = fragment.recyclerViewContourColor;
                    // if (recyclerView3 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("recyclerViewContourColor");
                        // throw null;
                    // }
                    // int[] colors = fragment.getResources().getIntArray(R.array.colorpalette_shape_contour);
                    // ShapeStyleListener contourListener = new ShapeStyleListener(shape, fragment, 2);
                    // LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context);
                    // linearLayoutManager3.setOrientation(0);
                    // recyclerView3.setLayoutManager(linearLayoutManager3);
                    // LayoutInflater inflater = LayoutInflater.from(context);
                    // recyclerView3.setAdapter(new SelectionAdapter(Objects.requireNonNull(inflater), colors, contourListener));
                    // WideSeekbar wideSeekbar2 = fragment.wsStrokeWidth;
                    // if (wideSeekbar2 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("wsStrokeWidth");
                        // throw null;
                    // }
                    // // Stroke width runs from 1 to 8, and both opacity sliders from 0 to 1.
                    // RangeValueMapper widthMapper = new FloatRangeValueMapper(1.0F, 8.0F);
                    // widthMapper.listener = new StrokeWidthListener(shape, fragment);
                    // wideSeekbar2.setValueMapper(widthMapper);
                    // WideSeekbar wideSeekbar3 = fragment.wsStrokeOpacity;
                    // if (wideSeekbar3 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("wsStrokeOpacity");
                        // throw null;
                    // }
                    // RangeValueMapper opacityMapper = new FloatRangeValueMapper(0.0F, 1.0F);
                    // opacityMapper.value = ((StrokedShape) shape).getStrokeOpacity();
                    // opacityMapper.listener = new StrokeOpacityAction(8, shape, fragment);
                    // wideSeekbar3.setValueMapper(opacityMapper);
                // } else {
                    // View view2 = fragment.containerStroke;
                    // if (view2 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("containerStroke");
                        // throw null;
                    // }
                    // view2.setVisibility(8);
                // }
                // if (shape instanceof FilledShape) {
                    // RecyclerView recyclerView4 = fragment.recyclerviewFillColor;
                    // if (recyclerView4 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("recyclerviewFillColor");
                        // throw null;
                    // }
                    // int[] colors = fragment.getResources().getIntArray(R.array.colorpalette_default);
                    // ShapeStyleListener fillListener = new ShapeStyleListener(shape, fragment, 3);
                    // LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(context);
                    // linearLayoutManager4.setOrientation(0);
                    // recyclerView4.setLayoutManager(linearLayoutManager4);
                    // LayoutInflater inflater = LayoutInflater.from(context);
                    // recyclerView4.setAdapter(new SelectionAdapter(Objects.requireNonNull(inflater), colors, fillListener));
                    // WideSeekbar wideSeekbar4 = fragment.wsFillOpacity;
                    // if (wideSeekbar4 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("wsFillOpacity");
                        // throw null;
                    // }
                    // RangeValueMapper fillOpacityMapper = new FloatRangeValueMapper(0.0F, 1.0F);
                    // Paint paint = ((FilledShape) shape).style.fillPaint;
                    // // Fill alpha is scaled from 0..255 to 0..1, so 128 gives about 0.502. With no
                    // // fill paint the slider starts at full opacity.
                    // fillOpacityMapper.value = paint != null ? paint.getAlpha() / 255.0F : defaultOpacity;
                    // fillOpacityMapper.listener = new FillOpacityAction(9, shape, fragment);
                    // wideSeekbar4.setValueMapper(fillOpacityMapper);
                // } else {
                    // View view3 = fragment.containerArea;
                    // if (view3 == null) {
                        // Intrinsics.throwUninitializedPropertyAccessException("containerArea");
                        // throw null;
                    // }
                    // view3.setVisibility(8);
                // }
                // return unit;
            // }
            case 13: {
                EditCommand current = (EditCommand) obj;
                EditCommand command = (EditCommand) object;
                // " > " marks the entry that is the current command; every other entry is indented
                // by three spaces so the lines align.
                String prefix = current == command ? " > " : "   ";
                StringBuilder builder;
                int newCursorPosition;
                String description;
                if (command instanceof CommitTextCommand) {
                    builder = new StringBuilder("CommitTextCommand(text.length=");
                    CommitTextCommand commitCommand = (CommitTextCommand) command;
                    builder.append(commitCommand.getText().length());
                    builder.append(", newCursorPosition=");
                    newCursorPosition = commitCommand.getNewCursorPosition();
                    description = builder.append(newCursorPosition).append(')').toString();
                } else if (!(command instanceof SetComposingTextCommand)) {
                    if (command instanceof SetComposingRegionCommand) {
                        description = ((SetComposingRegionCommand) command).toString();
                    } else if (command instanceof DeleteSurroundingTextCommand) {
                        description = ((DeleteSurroundingTextCommand) command).toString();
                    } else if (command instanceof DeleteSurroundingTextInCodePointsCommand) {
                        description = ((DeleteSurroundingTextInCodePointsCommand) command).toString();
                    } else if (command instanceof SetSelectionCommand) {
                        description = ((SetSelectionCommand) command).toString();
                    } else if (command instanceof FinishComposingTextCommand) {
                        description = "FinishComposingTextCommand()";
                    } else if (command instanceof DeleteAllCommand) {
                        description = "DeleteAllCommand()";
                    } else {
                        // Commands of no known type are reported by simple class name, or as
                        // anonymous when the class has none.
                        Class commandClass = command.getClass();
                        String simpleName = Reflection.getOrCreateKotlinClass(commandClass).getSimpleName();
                        description = "Unknown EditCommand: "
                                .concat(simpleName == null ? "{anonymous EditCommand}" : simpleName);
                    }
                } else {
                    builder = new StringBuilder("SetComposingTextCommand(text.length=");
                    SetComposingTextCommand composingCommand = (SetComposingTextCommand) command;
                    builder.append(composingCommand.getText().length());
                    builder.append(", newCursorPosition=");
                    newCursorPosition = composingCommand.getNewCursorPosition();
                    description = builder.append(newCursorPosition).append(')').toString();
                }
                return prefix.concat(description);
            }
            case 14: {
                EditWaypointActivity editWaypointActivity = (EditWaypointActivity) obj;
                Bitmap bitmap2 = (Bitmap) object;
                if (bitmap2 != null) {
                    ImageView imageView2 = editWaypointActivity.ivPhotoThumb;
                    if (imageView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivPhotoThumb");
                        throw null;
                    }
                    imageView2.setImageBitmap(bitmap2);
                    ViewAnimator viewAnimator2 = editWaypointActivity.viewSwitcherPhoto;
                    if (viewAnimator2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewSwitcherPhoto");
                        throw null;
                    }
                    viewAnimator2.setDisplayedChild(1);
                } else {
                }
                return unit;
            }
            case 15: {
                WaypointPhotoFragment photoFragment = (WaypointPhotoFragment) obj;
                Bitmap bitmap3 = (Bitmap) object;
                if (bitmap3 != null) {
                    ImageView imageView3 = photoFragment.ivPhotoThumb;
                    if (imageView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivPhotoThumb");
                        throw null;
                    }
                    imageView3.setImageBitmap(bitmap3);
                    ViewAnimator viewAnimator3 = photoFragment.viewSwitcherPhoto;
                    if (viewAnimator3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewSwitcherPhoto");
                        throw null;
                    }
                    viewAnimator3.setDisplayedChild(1);
                }
                return unit;
            }
            case 17: {
                MallorcaMapsActivity mallorcaMapsActivity = (MallorcaMapsActivity) obj;
                // Runs only for true while an action is pending. Clearing pendingActionState
                // afterwards makes it fire once, with the second action posted 1000 ms later.
                if ((Boolean) object && mallorcaMapsActivity.getMapViewModel().pendingAction) {
                    mallorcaMapsActivity.runOnUiThread(new MapsActivityAction(mallorcaMapsActivity, 0));
                    mallorcaMapsActivity.getMapView().postDelayed(new MapsActivityAction(mallorcaMapsActivity, 1), 1000L);
                    mallorcaMapsActivity.getMapViewModel().pendingActionState.setValue(Boolean.FALSE);
                }
                return unit;
            }
            case 19: {
                JPCAddCustomMapAsMBTilesActivity jPCAddCustomMapAsMBTilesActivity = (JPCAddCustomMapAsMBTilesActivity) obj;
                Uri uri = (Uri) object;
                if (uri != null) {
                    MapAsMBTilesViewModel viewModel =
                            (MapAsMBTilesViewModel) jPCAddCustomMapAsMBTilesActivity.viewModel.getValue();
                    ContentResolver contentResolver = viewModel.context.getApplicationContext().getContentResolver();
                    Job job = viewModel.job;
                    // Any earlier load job is cancelled before a new one starts, so only the
                    // latest chosen uri is loaded. A null uri leaves the view model untouched.
                    if (job != null) {
                        job.cancel((CancellationException) null);
                    }
                    viewModel.job = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new SuspendAction(viewModel, contentResolver, uri, null, 16));
                }
                return unit;
            }
            case 20: {
                JPCCachedMapsListActivity activity = (JPCCachedMapsListActivity) obj;
                Boolean value = (Boolean) object;
                activity.getViewModel().toggleState.setValue(value);
                return unit;
            }
            case 21: {
                JPCCurrentlyRunningTasksActivity activity = (JPCCurrentlyRunningTasksActivity) obj;
                TaskItem task = (TaskItem) object;
                activity.refreshTasks();
                task.dismiss();
                return unit;
            }
            // waits for JPCImportMultipleShapesActivity, out of the build:
            // case 22: {
                // JPCImportMultipleShapesActivity activity = (JPCImportMultipleShapesActivity) obj;
                // String name = (String) object;
                // int stable = JPCImportMultipleShapesActivity.$stable;
                // activity.getViewModel().nameState.setValue(name);
                // return unit;
            // }
            case 23: {
                JPCMoveDBItemActivity activity = (JPCMoveDBItemActivity) obj;
                String name = (String) object;
                MoveItemViewModel viewModel = activity.getViewModel();
                DBItemStore itemStore = viewModel.provider;
                // -1 stands for "not added", used both when there is no item store and when
                // addItem returns it. Only a real id triggers a reload, but busyState is cleared
                // either way.
                long id = itemStore != null ? itemStore.addItem(activity, name) : -1L;
                if (id != -1L) {
                    viewModel.reload();
                }
                viewModel.busyState.setValue(Boolean.FALSE);
                return unit;
            }
            default: {
                Context context = (MessageListActivity) obj;
                Integer count = (Integer) object;
                Object[] formatArgs = new Object[]{count};
                int intValue = count;
                String quantityString = context.getResources()
                        .getQuantityString(R.plurals.new_messages, intValue, formatArgs);
                // A duration of 0 is Toast.LENGTH_SHORT; the plural form is chosen by count.
                Toast.makeText(context, quantityString, 0).show();
                return unit;
            }
        }
    }

    public SwitchingFunction(Object obj, int opcode) {
        this.opcode = opcode;
        this.target = obj;
    }

    /**
     * The second argument is ignored; this form always builds the edit-command formatter (opcode
     * 13) for the given current command.
     */
    public SwitchingFunction(EditCommand command, EditProcessor unused) {
        this.opcode = 13;
        this.target = command;
    }
}
