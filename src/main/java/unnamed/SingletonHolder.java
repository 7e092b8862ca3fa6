package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/**
 * Holds one instance per application, made on first use from the application context (the
 * stores, the route cache). A new application (as in each test) gets a new instance.
 */
public final class SingletonHolder<T> {
    private final Function1<Context, T> creator;
    public volatile T instance;
    private Context owner;

    public SingletonHolder(Function1<Context, T> creator) {
        this.creator = creator;
    }

    public synchronized T getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            owner = app;
            instance = creator.invoke(app);
        }
        return instance;
    }

    public T get(Context context) {
        return getInstance(context);
    }

    /** Closes the held store's database and drops it (restore); the next getInstance opens the file again. */
    public synchronized void clear() {
        if (instance instanceof DatabaseProvider) {
            ((DatabaseProvider) instance).getDatabase().close();
        }
        instance = null;
    }
}
