package unnamed;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** A LiveData observer that hands each value to a function. */
public final class ObserverAdapter implements Observer<Object> {
    public final Function1<Object, ?> function;

    public ObserverAdapter(Function1<Object, ?> function, int unused) {
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
