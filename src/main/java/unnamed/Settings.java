/*
 * A message type with a version, two flags and two repeated lists of Entry and Item. Its class
 * registers a shared default instance, and the lists are copied before a write whenever the held
 * list is not mutable. dynamicMethod answers the framework's requests by code, and the getters
 * read the fields directly.
 */
package unnamed;

import java.util.List;

public final class Settings extends ProtoMessage {
   private static final Settings DEFAULT_INSTANCE = new Settings();
   /**
    * Bit 0 records whether version has been set; hasVersion reads only that bit.
    */
   private int bitField0;
   // Read and written reflectively through the message schema.
   private boolean enabled;
   private boolean active;
   private ProtoList entries;
   private ProtoList items;
   private int version;

   static {
      ProtoMessage.registerDefaultInstance(Settings.class, DEFAULT_INSTANCE);
   }

   public Settings() {
      // Both lists start as the same shared empty list, which the setters replace with a copy
      // before writing, so the shared list itself is never written.
      ProtoList empty = ProtoLists.EMPTY;
      this.entries = empty;
      this.items = empty;
   }

   public static void setEntry(Settings settings, int index, Entry entry) {
      ProtoList entries = settings.entries;
      // Copy-on-write: the first set on a list that is not mutable swaps in a mutable copy and
      // stores it on the message, and later sets reuse that copy.
      if (!((BaseProtoList) entries).isMutable) {
         entries = ProtoMessage.mutableCopy(entries);
         settings.entries = entries;
      }
      entries.set(index, entry);
   }

   public static void setItem(Settings settings, int index, Item item) {
      ProtoList items = settings.items;
      if (!((BaseProtoList) items).isMutable) {
         items = ProtoMessage.mutableCopy(items);
         settings.items = items;
      }
      items.set(index, item);
   }

   @Override
   public final Object dynamicMethod(int method) {
      Object result;
      // Example: method 5 reaches case 4 and returns a builder on the default instance. Unlike
      // Options, an unknown code returns null here instead of throwing.
      switch (method - 1) {
      case 0:
         result = (byte) 1;
         break;
      case 2:
         Object[] objects = new Object[]{"", "", "", Entry.class, "", Item.class, "", ""};
         Settings defaultInstance = DEFAULT_INSTANCE;
         result = new SettingsInfo(defaultInstance, "", objects);
         break;
      case 3:
         result = new Settings();
         break;
      case 4:
         result = new SettingsBuilder(DEFAULT_INSTANCE);
         break;
      case 5:
         result = DEFAULT_INSTANCE;
         break;
      default:
         result = null;
      }

      return result;
   }

   public final int getVersion() {
      return this.version;
   }

   public final int getItemsCount() {
      return this.items.size();
   }

   public final int getEntriesCount() {
      return this.entries.size();
   }

   public final Item getItem(int index) {
      return (Item) this.items.get(index);
   }

   public final Entry getEntry(int index) {
      return (Entry) this.entries.get(index);
   }

   /**
    * Returns the held list itself, not a copy, so it reflects later sets made through setItem.
    */
   public final List getItemList() {
      return this.items;
   }

   public final ProtoList getEntryList() {
      return this.entries;
   }

   public final boolean hasVersion() {
      return (this.bitField0 & 1) != 0;
   }
}
