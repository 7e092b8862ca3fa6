/*
 * A message type with no fields of its own. Its class registers one shared default instance, and
 * dynamicMethod serves the framework's requests for it.
 */
package unnamed;

public final class Options extends LiteMessage {
   private static final Options DEFAULT_INSTANCE = new Options();

   static {
      LiteMessage.registerDefaultInstance(Options.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method) {
      Object result;
      // The code is shifted down by one. Example: method 4 reaches case 3 and returns a new
      // Options. Method 2, and any code outside 1 and 3 to 6, reaches throw null, which throws
      // NullPointerException.
      switch (method - 1) {
      case 0:
         result = (byte) 1;
         break;
      case 2:
         Options defaultInstance = DEFAULT_INSTANCE;
         result = new OptionsInfo(defaultInstance, "", null);
         break;
      case 3:
         result = new Options();
         break;
      case 4:
         result = new OptionsBuilder(DEFAULT_INSTANCE);
         break;
      case 5:
         result = DEFAULT_INSTANCE;
         break;
      default:
         throw null;
      }

      return result;
   }
}
