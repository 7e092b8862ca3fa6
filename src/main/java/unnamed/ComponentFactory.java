/*
 * Returns an object chosen by kind on each get call, serving as a shared factory for many lazily
 * built values. These include a TLS SSLContext, stores and caches, dispatcher singletons, a
 * centered text paint, matrices and map gesture state, and lists built from view-model and
 * image-decoder providers. Most kinds build a new instance on every call, kinds 3, 4, 7 and 8
 * return INSTANCE fields, and kinds 14, 18 and 26 return null. Any throwable raised inside get,
 * checked or not, leaves unwrapped through sneakyThrow.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import com.miberen.mapapp.ScreenTileMapView2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ServiceConfigurationError;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public final class ComponentFactory implements Alignment {
    public final int kind;

    /**
     * kind picks the branch in get; any value outside 0 to 28 falls through to a new
     * FallbackComponent.
     */
    public ComponentFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        try {
            switch (kind) {
                case 0: {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new X509TrustManager[]{new CustomTrustManager()}, new SecureRandom());
                    return sslContext;
                }
                case 1:
                    return new RegistryState();
                case 2:
                    return Boolean.FALSE;
                case 3:
                    return EmptyState.INSTANCE;
                case 4:
                    return ComputeDispatcher.INSTANCE;
                case 5: {
                    ConfigBuilder config = new ConfigBuilder();
                    return new ConfigWrapper(config);
                }
                case 6:
                    return new EventQueue();
                case 7: {
                    MainDispatcher main = MainDispatcherHolder.dispatcher;
                    return UiDispatcher.INSTANCE;
                }
                case 8: {
                    IoScheduler scheduler = IoSchedulers.scheduler;
                    return BackgroundDispatcher.INSTANCE;
                }
                case 9:
                    return new SessionStore();
                case 10:
                    return new Proj4Helper();
                case 11:
                    return new AnimationState(new AnimatedFloat(Float.valueOf(0.0f), Converters.FLOAT, null, 12));
                case 12: {
                    // Providers are sorted with PriorityComparator(1), and each one adds one
                    // entry. Every entry pairs a factory of kind 5 with the ScreenViewModel class,
                    // so the providers only decide how many entries there are.
                    List sortedProviders = ListOps.sortedWith((List) ServiceRegistry.viewModelProviders.getValue(), new PriorityComparator(1));
                    ArrayList arrayList = new ArrayList();
                    int size = sortedProviders.size();
                    for (int i = 0; i < size; i++) {
                        ((ModelProviderEntry) sortedProviders.get(i)).getClass();
                        arrayList.add(new ValuePair(new FactoryRef(new ComponentFactory(5)), ClassResolver.INSTANCE.classOf(ScreenViewModel.class)));
                    }
                    return arrayList;
                }
                case 13: {
                    List sortedDecoders = ListOps.sortedWith((List) ServiceRegistry.decoderProviders.getValue(), new PriorityComparator(2));
                    ArrayList arrayList2 = new ArrayList();
                    int size2 = sortedDecoders.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        ((DecoderEntry) sortedDecoders.get(i2)).getClass();
                        // One adapter is added per sorted decoder provider: ImageDecoderAdapter on
                        // API level 28 and above, BitmapDecoderAdapter below that.
                        arrayList2.add(Build.VERSION.SDK_INT >= 28 ? new ImageDecoderAdapter() : new BitmapDecoderAdapter());
                    }
                    return arrayList2;
                }
                case 14:
                    return null;
                case 15:
                    return new StyleCache();
                case 16:
                    return new AssetCache();
                case 17:
                    return new KeyedStore(new LinkedHashMap());
                case 18:
                    return null;
                case 19: {
                    // A paint for centered labels with a text size of 24 pixels.
                    Paint paint = Paints.create(true);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(24.0f);
                    return paint;
                }
                case 20:
                    return new ArrayList();
                case 21: {
                    int mode = ScreenTileMapView2.DEFAULT_MODE;
                    return new Matrix();
                }
                case 22: {
                    int mode = ScreenTileMapView2.DEFAULT_MODE;
                    return new TileGrid();
                }
                case 23: {
                    int mode = ScreenTileMapView2.DEFAULT_MODE;
                    return new Matrix();
                }
                case 24: {
                    int mode = ScreenTileMapView2.DEFAULT_MODE;
                    return new GestureState();
                }
                case 25:
                    return new MarkerList(0);
                case 26:
                    return null;
                case 27: {
                    Iterator iterator;
                    try {
                        // A failure while building the provider iterator is rethrown as
                        // ServiceConfigurationError, the error type used by service loading. The
                        // resulting list is frozen before it is returned.
                        iterator = Arrays.asList(new ModelProviderEntry[]{new ModelProviderEntry()}).iterator();
                    } catch (Throwable e) {
                        throw new ServiceConfigurationError(e.getMessage(), e);
                    }
                    return FlowRunner.freezeList(SequenceOps.toList(SequenceOps.asSequence(iterator)));
                }
                case 28: {
                    Iterator iterator;
                    try {
                        iterator = Arrays.asList(new DecoderEntry[]{new DecoderEntry()}).iterator();
                    } catch (Throwable e) {
                        throw new ServiceConfigurationError(e.getMessage(), e);
                    }
                    return FlowRunner.freezeList(SequenceOps.toList(SequenceOps.asSequence(iterator)));
                }
                default:
                    return new FallbackComponent();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, so this throw is never reached at runtime; it
            // only lets get end without a return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails, and the original throwable is
        // thrown as is.
        throw (T) thrown;
    }
}
