package app.selmevio;

/**
 * Each report method always throws a NullPointerException.
 */
public class UnsupportedStub {
    public UnsupportedStub(int i) {
    }

    public void reportProgress(int type, long progress) {
        throw null;
    }

    public void reportSize(long size) {
        throw null;
    }

    public void reportPath(String path) {
        throw null;
    }

    public void reportFinished(int type) {
        throw null;
    }
}
