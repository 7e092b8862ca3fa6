/*
 * Wraps one annotation instance and turns its element values into typed argument objects by
 * reflection. getValues reads the declared methods of the annotation's type, invokes each on the
 * wrapped instance and picks an argument class from the runtime type of the returned value.
 * Equality and hashing go by the identity of the wrapped instance, not by annotation equality.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AnnotationWrapper extends AbstractAnnotationHandler {

    public final Annotation annotation;

    public AnnotationWrapper(Annotation annotation) {
        this.annotation = annotation;
    }

    public ArrayList<Object> getValues() {
        try {
            // The declared methods of an annotation type are its elements, so each invoke below
            // yields one element value, in whatever order getDeclaredMethods returns.
            Method[] methods = ClassMapping.javaClass(ClassMapping.annotationClass(annotation)).getDeclaredMethods();
            ArrayList<Object> values = new ArrayList<>(methods.length);
            for (Method method : methods) {
                Object value = method.invoke(annotation);
                MemberName key = MemberName.of(method.getName());
                Class<?> valueClass = value.getClass();
                List<?> argumentTypes = AnnotationArgumentFactory.list;
                // Checks run in order: enum, nested annotation, reference array (Class[] and
                // String[] included), Class, then everything else as a literal; an int[] is not an
                // Object[] and so becomes a LiteralArgument.
                values.add(Enum.class.isAssignableFrom(valueClass) ? new EnumArgument(key, (Enum) value)
                        : value instanceof Annotation ? new NestedAnnotationArgument(key, (Annotation) value)
                        : value instanceof Object[] ? new ArrayArgument(key, (Object[]) value)
                        : value instanceof Class ? new ClassArgument(key, (Class) value)
                        : new LiteralArgument(key, value));
            }
            return values;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AnnotationWrapper) &&
                (annotation == ((AnnotationWrapper) obj).annotation);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(annotation);
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + annotation;
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
