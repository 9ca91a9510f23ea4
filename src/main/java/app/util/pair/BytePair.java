/*
 * Holds two byte arrays as a pair behind final fields; the arrays are stored as given, not copied,
 * so their contents can still change.
 */
package app.util.pair;

public final class BytePair {
    public final byte[] first;
    public final byte[] second;
    public BytePair(byte[] firstBytes, byte[] secondBytes) {
        this.first = firstBytes;
        this.second = secondBytes;

    }
}
