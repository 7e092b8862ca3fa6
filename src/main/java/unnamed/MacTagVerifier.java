/*
 * Computes MAC tags of a fixed size through a keyed hash and checks received tags against a
 * freshly computed one.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;

public final class MacTagVerifier implements TagComputer {
    public final KeyedHash cipherFactory;
    public final int tagSize;

    public MacTagVerifier(KeyedHash factory, int tagSize) throws InvalidAlgorithmParameterException {
        this.cipherFactory = factory;
        this.tagSize = tagSize;
        // Tags shorter than 10 bytes are refused before the hash is ever called.
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
        }
        // Computing one tag over empty input makes any failure that compute raises for this tag
        // size show up in the constructor.
        factory.compute(tagSize, new byte[0]);
    }

    @Override
    public final void verifyMac(byte[] mac, byte[] data) {
        // MessageDigest.isEqual does not stop at the first differing byte, so the comparison time
        // does not reveal how much of the tag matched.
        if (!MessageDigest.isEqual(computeMac(data), mac)) {
            Failures.securityError("invalid MAC");
        }
    }

    @Override
    public final byte[] computeMac(byte[] data) {
        return this.cipherFactory.compute(this.tagSize, data);
    }
}
