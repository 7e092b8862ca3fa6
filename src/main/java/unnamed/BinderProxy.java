package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder proxy exposed as an {@link IInterface}.
 */
public final class BinderProxy extends ee7 implements
                                           IInterface
{

	/**
	 * Creates a new instance.
	 *
	 * @param   iBinder             The {@link IBinder} to wrap.
	 * @param   interfaceToken      The interface token.
	 * @param   resultCode          Passed on to the base proxy.
	 */
	public BinderProxy(IBinder iBinder, String interfaceToken, int resultCode)
	{
		super(iBinder, interfaceToken, resultCode);
	}

}
