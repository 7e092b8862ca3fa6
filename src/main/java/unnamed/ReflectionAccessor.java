/*
 * Declares reflection operations for subclasses to implement: looking up a field accessor,
 * creating a default constructor, and detecting records and reading their component names.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ReflectionAccessor {
    public abstract Method getAccessor(Class<?> type, Field field);

    public abstract Constructor<?> newDefaultConstructor(Class<?> constructorType);

    public abstract String[] getRecordComponentNames(Class<?> record);

    public abstract boolean isRecord(Class<?> type);
}
