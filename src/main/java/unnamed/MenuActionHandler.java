/*
 * Serves two roles, depending on which method is called. run starts the consent flow for the maps
 * activity: it skips the form when the license check passes, and otherwise logs the request time,
 * builds the consent form's provider graph and loads the form. onMenuItemClick handles the
 * data-field popup menu, dispatching item ids 1 to 5 to picking, resetting, resetting all,
 * choosing fields to reset, or closing the container.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.OnMapDatafieldContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Queue;

public final class MenuActionHandler implements Runnable, PopupMenu.OnMenuItemClickListener {
    /**
     * activity is used in both roles. The other three fields are typed Object and cast to
     * different types in run and in onMenuItemClick, so what they must hold depends on which role
     * the instance serves.
     */
    public final MapActivityBase activity;
    public final Object formState;
    public final Object mapContainer;
    public final Object viewModel;

    public MenuActionHandler(MallorcaMapsActivity mallorcaMapsActivity, Object viewModel, Object mapContainer, Object formState) {
        this.activity = mallorcaMapsActivity;
        this.viewModel = viewModel;
        this.mapContainer = mapContainer;
        this.formState = formState;
    }

    @Override
    public final void run() {
        MallorcaMapsActivity mallorcaMapsActivity = (MallorcaMapsActivity) this.activity;
        AdConfig startupState = (AdConfig) this.viewModel;
        MapActionCallback startupOptions = (MapActionCallback) this.mapContainer;
        FreemiumProvider consentStatus = (FreemiumProvider) this.formState;
        ConsentFlowCallback callback = new ConsentFlowCallback(startupState, mallorcaMapsActivity, startupOptions, consentStatus);
        ConsentComponent component = ConsentComponent.from(mallorcaMapsActivity);
        // A passing license check skips the form and completes the callback with null at once.
        if (!((FreemiumProvider) ((CachedProvider) component.consentStatusProvider).get()).checkLicense()) {
            ((Queue) ((RequestLog) component.requestLogProvider.get()).timestamps.get()).add(Long.valueOf(System.currentTimeMillis()));
            FormLoader formLoader = (FormLoader) component.formLoaderProvider.get();
            // Both the listener setup and the read of the pending request run behind main-thread
            // checks.
            MainThread.check();
            FormLoadedListener onLoaded = new FormLoadedListener(4, mallorcaMapsActivity, callback);
            FormErrorListener onError = new FormErrorListener(callback, 7);
            MainThread.check();
            FormRequest request = formLoader.pendingRequest.get();
            // Without a pending request, the error listener receives a ConsentError with code 3
            // and no form is loaded.
            if (request == null) {
                onError.onError(new ConsentError(3, "No available form can be built.").toFormError());
                return;
            }
            // Wire up the providers that build the consent form for this request
            ConsentComponent parent = (ConsentComponent) formLoader.componentProvider.get();
            ValueProvider contextFactory = parent.contextFactory;
            CachedProvider deferred = CachedProvider.of(new DeferredProvider(contextFactory, 12));
            ValueProvider requestProvider = new ValueProvider(request);
            // formDelegate is handed to the composed provider before it has a target and is
            // pointed at formProvider only afterwards. This lets the form's own dependency chain
            // refer back to the form.
            FormDelegateProvider formDelegate = new FormDelegateProvider();
            ValueProvider parentContextFactory = parent.contextFactory;
            CachedProvider threadProvider = parent.threadProvider;
            WebViewConfig webViewConfig = parent.webViewConfig;
            CachedProvider backgroundProvider = parent.backgroundProvider;
            ComposedProvider composed = new ComposedProvider(parentContextFactory, deferred, threadProvider, webViewConfig, formDelegate, backgroundProvider, 10);
            LinkedProvider linked = new LinkedProvider(deferred, composed, false, 4);
            CachedProvider mainProvider = parent.mainProvider;
            CachedProvider requestLogProvider = parent.requestLogProvider;
            CachedProvider formProvider = CachedProvider.of(new FormProvider(parentContextFactory, mainProvider, deferred, backgroundProvider, requestProvider, linked, requestLogProvider, 7));
            // The delegate may be set only once; if it already had a target, Failures.alreadySet
            // is called and nothing is loaded.
            if (formDelegate.delegate == null) {
                formDelegate.delegate = formProvider;
                ConsentForm form = (ConsentForm) formDelegate.get();
                // loading is set before load starts, and both listeners passed to load were built
                // around callback.
                form.loading = true;
                form.load(onLoaded, onError);
                return;
            }
            Failures.alreadySet();
        } else {
            callback.onComplete(null);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        InfoFieldsManager infoFieldsManager = (InfoFieldsManager) this.viewModel;
        OnMapDatafieldContainer onMapDatafieldContainer = (OnMapDatafieldContainer) this.mapContainer;
        Handler handler = onMapDatafieldContainer.handler;
        PopupAnchor popupAnchor = (PopupAnchor) this.formState;
        int itemId = menuItem.getItemId();
        if (itemId == 1) {
            // Item 1 opens the field picker for this container's field index.
            FieldPicker.open(this.activity, infoFieldsManager, onMapDatafieldContainer.fieldIndex, 2310, false);
            return true;
        } else if (itemId == 2) {
            infoFieldsManager.reset(onMapDatafieldContainer.fieldIndex);
            return true;
        } else if (itemId == 3) {
            PopupController popupController = (PopupController) popupAnchor.controller;
            // Item 3 dismisses the popup only if it is showing. Removing any queued message 1
            // before resetAll and sending a fresh one afterwards leaves a single message 1, posted
            // after the reset.
            if (popupController.isShowing()) {
                popupController.popup.dismiss();
            }
            handler.removeMessages(1);
            infoFieldsManager.resetAll();
            handler.sendEmptyMessage(1);
            return true;
        } else if (itemId == 4) {
            // Item 4 lists only the container's field ids that are also default fields. Ids and
            // labels are built side by side, so label i belongs to id i. Example: ids [3, 8, 5]
            // with defaults {3, 5} give ids [3, 5] and their two labels.
            Collection<Integer> collection = Collections.unmodifiableCollection(onMapDatafieldContainer.datafieldController.fieldIds);
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            for (Integer num : collection) {
                int intValue = num.intValue();
                InfoFieldsManager infoFieldsManager2 = onMapDatafieldContainer.datafieldController;
                if (infoFieldsManager2.defaultFields.contains(intValue)) {
                    arrayList.add(Integer.valueOf(intValue));
                    Context context = onMapDatafieldContainer.getContext();
                    arrayList2.add(FieldLabels.getLabel(context, intValue));
                }
            }
            int size = arrayList.size();
            int[] iArr = new int[size];
            int i2 = 0;
            while (i2 < size) {
                Object obj = arrayList.get(i2);
                iArr[i2] = ((Number) obj).intValue();
                i2++;
            }
            String[] strArr = (String[]) arrayList2.toArray(new String[0]);
            SelectionDialog selectionDialog = new SelectionDialog();
            Bundle bundle = new Bundle();
            Context context2 = onMapDatafieldContainer.hostContext;
            // The reset string serves as both the title and the positive-button text, and the
            // dialog carries action 4, matching this item's id.
            bundle.putString("title", context2.getString(R.string.reset));
            Context context3 = onMapDatafieldContainer.hostContext;
            bundle.putString("bt.pos.txt", context3.getString(R.string.reset));
            bundle.putStringArray("slct.arr", strArr);
            bundle.putIntArray("slct.retvals.arr", iArr);
            bundle.putInt("action", 4);
            selectionDialog.setArguments(bundle);
            DialogShowHelper.show(onMapDatafieldContainer.hostContext, selectionDialog, "dialog");
            return true;
        } else if (itemId != 5) {
            return false;
        } else {
            // Item 5 removes any queued message 1 before closing, so none is left pending for the
            // closed container.
            handler.removeMessages(1);
            onMapDatafieldContainer.close();
            return true;
        }
    }
}
