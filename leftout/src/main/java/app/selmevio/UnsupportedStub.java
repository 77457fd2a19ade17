// Moved aside from src/main/java/app/selmevio/UnsupportedStub.java: merged ads-SDK part (imports, the implements clause of the class line, and the 6 interface methods) nothing calls; needs obfuscated h9.*/gms types no registry serves.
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

public class UnsupportedStub implements wd1, xm1, pb1, z02 {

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
