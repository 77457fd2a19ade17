/*
 * Holds one container whose type is chosen by kind: 1 gives an ArrayDeque, 5 a WeakHashMap and any
 * other value an ArrayList; paths is typed Object, so users cast it by kind.
 */
package app.boost.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * kind records which constructor ran and so which type paths holds.
 */
public class MultiRoleWrapper {
    public static MultiRoleWrapper instance;
    public final Object paths;
    public final int kind;

    public MultiRoleWrapper(int kind) {
        this.kind = kind;
        if (kind == 1) {
            this.paths = new ArrayDeque();
        } else if (kind == 5) {
            this.paths = new WeakHashMap();
        } else {
            this.paths = new ArrayList();
        }
    }
}
