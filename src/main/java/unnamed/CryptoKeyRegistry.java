/*
 * Builds two CMAC primitive makers, one for StreamingMac and one for MacAlgorithm, then runs
 * crypto initialization before creating the class key for the AES-CMAC key type URL.
 */
package unnamed;

public abstract class CryptoKeyRegistry {
    public static final KeyPool pool = new KeyPool(10);
    public static final PrimitiveMaker keyTypeA;
    public static final PrimitiveMaker keyTypeB;
    public static final ClassKey cmacKeyType;

    static {
        keyTypeA = new PrimitiveMaker(CmacKey.class, StreamingMac.class, new ChunkedMacFactory(3));
        keyTypeB = new PrimitiveMaker(CmacKey.class, MacAlgorithm.class, new MacFactory(3));
        CryptoInit.ensureInitialized();
        cmacKeyType = new ClassKey(2, MacAlgorithm.class, "type.googleapis.com/google.crypto.tink.AesCmacKey");
    }
}
