// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

public class b7_2 {
    public static b7_2 instance;
    public final Slot a = new Slot();
    public final Slot b = new Slot();
    public final Slot c = new Slot();
    public final Slot d = new Slot();
    public final Slot e = new Slot();
    public final Slot f = new Slot();
    public final Slot g = new Slot();
    public final Slot h = new Slot();
    public final Slot i = new Slot();
    public final Slot j = new Slot();
    public final Slot k = new Slot();
    public final Slot l = new Slot();
    public final Slot n = new Slot();
    public final Slot o = new Slot();
    public final Slot p = new Slot();

    public static synchronized b7_2 a() {
        if (instance == null) {
            instance = new b7_2();
        }
        return instance;
    }

    /** One module slot of the registry. */
    public static class Slot {
        public Object module;
        public boolean x;

        public void k(Object module) {
            this.module = module;
        }

        public void a() {
        }
    }
}
