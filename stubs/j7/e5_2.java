// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package j7;

public class e5_2 {
    public static e5_2 p;
    public final Object a = new u4_2();
    public final Object b = new g5_2();
    public final Object c = new x4_2();
    public final Object d = new y4_2();
    public final Object e = new z4_2();
    public final Object f = new a5_2();
    public final Object g = new b5_2();
    public final Object h = new c5_2();
    public final Object i = new d5_2();
    public final Object j = new h5_2();
    public final Object k = new j5_2();
    public final Object l = new w4_2();
    public final Object m = new i5_2();
    public final Object n = new f5_2();
    public final Object o = new v4_2();

    public e5_2(int kind) {
    }
}
