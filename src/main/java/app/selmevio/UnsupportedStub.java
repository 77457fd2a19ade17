package app.selmevio;

import com.google.android.gms.internal.ads.e2_2;

import h9.k12;
import h9.l40;
import h9.nb1;
import h9.o12;
import h9.pb1;
import h9.wd1;
import h9.xm1;
import h9.z02;

import java.util.Iterator;

/**
 * Each report method always throws a NullPointerException. The remaining methods either throw
 * UnsupportedOperationException, do nothing, or delegate as shown.
 */
public class UnsupportedStub implements wd1, xm1, pb1, z02 {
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

    @Override
    public Iterator d(l40 l, CharSequence sequence) {
        return new nb1(this, l, sequence);
    }

    @Override
    public void l(Object o) {
        ((e2_2) o).destroy();
    }

    @Override
    public void m(k12 k1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public o12 p(int i, int i1) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void t(Throwable e) {
    }

    @Override
    public void z() {
        throw new UnsupportedOperationException();
    }
}
