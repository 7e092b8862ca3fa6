/*
 * Declares one method that takes a target object and a map for implementations to handle.
 */
package unnamed;

import java.util.Map;

public interface FieldSink {
   void write(Object target, Map values);
}
