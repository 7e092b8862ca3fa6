/*
 * Runs a method of a ReflectionTarget found by reflection, as a Callable, and records how long it
 * took. execute looks the method up by name and signature and stores it in method for the
 * subclass's invokeTarget. When the lookup finds a method, it records the elapsed microseconds to
 * the owner's metrics under eventId and category.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public abstract class TimedReflectiveCall implements Callable {
	
	public final String methodName;
	
	public final String signature;

	public final ArgumentList argTypes;

	public Method method;

	public final ReflectionTarget owner;
	
	public final int category;
	
	public final int eventId;
	
	public TimedReflectiveCall(ReflectionTarget owner, String methodName, String signature,
								  ArgumentList argTypes, int category, int eventId) {
		this.owner = owner;
		this.methodName = methodName;
		this.signature = signature;
		this.argTypes = argTypes;
		this.category = category;
		this.eventId = eventId;
	}
	
	public abstract void invokeTarget() throws IllegalAccessException,
			InvocationTargetException;

	/**
	 * Looks up the method, invokes it and reports the elapsed time in microseconds.
	 */
	public void execute() {
		final ReflectionTarget owner = this.owner;
		try {
			// Timing starts before the lookup, so the recorded time covers findMethod as well as
			// the call.
			final long then = System.nanoTime();
			method = owner.findMethod(methodName, signature);
			if(method != null) {
				invokeTarget();
				MethodMetrics m = owner.metrics;
				if(m != null) {
					final int cat = category;
					// A category of Integer.MIN_VALUE turns off recording.
					if(cat != Integer.MIN_VALUE) {
						// Dividing nanoseconds by 1000 gives microseconds: 2,500,000 ns records
						// 2500.
						m.record(eventId, cat, (System.nanoTime() - then) / 1000, null, null);
					}
				}
			}
		}
		catch(IllegalAccessException|InvocationTargetException e) {
		}
	}
	
	@Override
	public Object call() {
		execute();
		return null;
	}
	
}
