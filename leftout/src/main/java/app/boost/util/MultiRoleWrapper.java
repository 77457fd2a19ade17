// Moved aside from src/main/java/app/boost/util/MultiRoleWrapper.java: R8-merged SDK roles (imports, the old class comment, the implements clause of the class line, 18 other constructors and the interface methods) nothing calls; need obfuscated gms/h9/m9/q9/t9/u5/y5 types no registry serves.
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.android.gms.ads.internal.util.g_2;
import com.google.android.gms.internal.ads.f1_2;
import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.r8_2;
import com.google.android.gms.internal.ads.s8_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.w1_2;

import h9.ah;
import h9.b02;
import h9.bh;
import h9.bi;
import h9.ce1;
import h9.cn;
import h9.ct0;
import h9.dt0;
import h9.e02;
import h9.eo0;
import h9.g40;
import h9.hy;
import h9.i40;
import h9.j61;
import h9.k40;
import h9.l41;
import h9.lu0;
import h9.m02;
import h9.md1;
import h9.nq;
import h9.ov;
import h9.p41;
import h9.pl0;
import h9.pm1;
import h9.qs0;
import h9.rd0;
import h9.rh;
import h9.rp0;
import h9.sh;
import h9.ur1;
import h9.uu0;
import h9.v41;
import h9.v91;
import h9.wg;
import h9.wp;
import h9.xv;
import h9.y70;
import h9.ys0;
import h9.yt;
import h9.yv;
import h9.yw0;
import h9.z11;
import h9.z30;
import h9.z70;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import l8.v0_2;

import m9.h4_2;
import m9.j4_2;

import org.json.JSONObject;

import p1.s_2;

import q9.c3_2;
import q9.r5_2;

import t9.e_2;
/**
 * kind records which constructor ran and so which type payload holds. Each interface method casts
 * payload to its own type, so calling one meant for another kind throws ClassCastException.
 */
public class MultiRoleWrapper implements u5.a_2, z70, k40, y70, nq, wg, ct0, j61, rd0, md1, e_2, yw0, b02, j4_2, c3_2 {

    public MultiRoleWrapper(WindowManager payload) {
        this.kind = 17;
        this.payload = payload;
    }

    public MultiRoleWrapper(f1_2 payload) {
        this.kind = 3;
        this.payload = payload;
    }

    public MultiRoleWrapper(w1_2 payload) {
        this.kind = 4;
        this.payload = payload;
    }

    public MultiRoleWrapper(z30 payload) {
        this.kind = 10;
        this.payload = payload;
    }

    public MultiRoleWrapper(i40 payload) {
        this.kind = 6;
        this.payload = payload;
    }

    public MultiRoleWrapper(eo0 payload) {
        this.kind = 7;
        this.payload = payload;
    }

    public MultiRoleWrapper(dt0 payload) {
        this.kind = 9;
        this.payload = payload;
    }

    public MultiRoleWrapper(uu0 payload) {
        this.kind = 11;
        this.payload = payload;
    }

    public MultiRoleWrapper(z11 payload) {
        this.kind = 12;
        this.payload = payload;
    }

    public MultiRoleWrapper(p41 payload) {
        this.kind = 8;
        this.payload = payload;
    }

    public MultiRoleWrapper(v91 payload) {
        this.kind = 14;
        this.payload = payload;
    }

    public MultiRoleWrapper(ur1 payload) {
        this.kind = 16;
        this.payload = payload;
    }

    public MultiRoleWrapper(Field payload) {
        this.kind = 20;
        this.payload = payload;
    }

    public MultiRoleWrapper(h4_2 payload) {
        this.kind = 18;
        this.payload = payload;
    }

    public MultiRoleWrapper(JSONObject payload) {
        this.kind = 13;
        this.payload = payload;
    }

    public MultiRoleWrapper(r5_2 payload) {
        this.kind = 19;
        this.payload = payload;
    }

    public MultiRoleWrapper(y5.b_2 payload) {
        this.kind = 2;
        this.payload = payload;
    }

    /**
     * Only the first length bytes are copied. A negative length throws NegativeArraySizeException,
     * and one above payload.length throws ArrayIndexOutOfBoundsException.
     */
    public MultiRoleWrapper(byte[] payload, int length) {
        this.kind = 15;
        this.payload = new byte[length];
        System.arraycopy(payload, 0, this.payload, 0, length);
    }

    public JSONObject a() {
        return null;
    }

    public void b(s_2 navController) {
        Display display = ((WindowManager) this.payload).getDefaultDisplay();
        e02.a((e02) navController.o, display);
    }

    public void c() {
        eo0 videoController = (eo0) payload;
        pl0 mediaView = videoController.q;
        if (mediaView != null) {
            synchronized (mediaView) {
                mediaView.k.n("_videoMediaView");
                return;
            }
        }
    }

    public void d(Object parent, m02 headers) {
        yt color = (yt) parent;
    }

    public void e(boolean success) {
        i40 externalURLAccessibility = (i40) this.payload;
        externalURLAccessibility.a(externalURLAccessibility.o);
    }

    /**
     * Copies the stream to the file through a 64 KiB buffer borrowed from the kind-2 payload. The
     * buffer is handed back in finally on every path. An IOException returns false and is logged
     * only when the StreamEncoder tag allows debug level (3).
     */
    public boolean g(Object data, File file, u5.e_2 options) {
        InputStream data2 = (InputStream) data;
        byte[] buffer = ((y5.b_2) this.payload).e(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = data2.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            success = true;
        } catch (IOException exception) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", exception);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException exception) {
                }
            }
            ((y5.b_2) this.payload).d(buffer);
        }

        return success;
    }

    public void h_5(Object tag) {
        ((w1_2) this.payload).a((yv) tag);
    }

    public Object h(Object request) {
        SQLiteDatabase db = (SQLiteDatabase) request;
        z30 listener = (z30) this.payload;
        lu0.i(db, listener);
        return null;
    }

    @Override
    public void i(String key, int i, Throwable th, byte[] bArr, Map map){
        ((r5_2) payload).j(key, i, th, bArr, map);
    }

    public void k(MotionEvent motionEvent) {
    }

    /**
     * The interrupt flag is restored so code further up still sees the interruption before the
     * exception is reported.
     */
    public void m(Exception context) {
        v91 clientContext = (v91) this.payload;
        if (context instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }

        clientContext.c.c(2025, -1L, (Exception)context);
    }

    /**
     * media_type 0 maps to 2, 1 maps to 1, and a missing key (read as -1) or any other value maps
     * to 3.
     */
    public int mediaType() {
        int mediaType = ((JSONObject) this.payload).optInt("media_type", -1);
        if (mediaType != 0) {
            if (mediaType != 1) {
                return 3;
            }
            return 1;
        }
        return 2;
    }

    /**
     * Each row's first two columns become key and value, and a later duplicate key overwrites an
     * earlier one. A null cursor or zero rows give an empty immutable map.
     */
    public Object zza_5() {
        h4_2 uri = (h4_2) this.payload;
        Cursor cursor = uri.a.query(uri.b, h4_2.h, (String) null, (String[]) null, (String) null);
        if (cursor == null) {
            return Collections.emptyMap();
        } else {
            Map map;
            try {
                int size = cursor.getCount();
                if (size == 0) {
                    return Collections.emptyMap();
                }

                if (size <= 256) {
                    map = new r.a_2(size);
                } else {
                    // With load factor 1.0, size entries fit in the rounded-up capacity without a
                    // resize.
                    map = new HashMap(size, 1.0F);
                }

                while(cursor.moveToNext()) {
                    ((Map)map).put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }

            return (Object)map;
        }
    }

    public ce1 q(k1_2 requestHeader) {
        dt0 pool = (dt0) this.payload;
        qs0 manager = pool.b;
        String cacheFile = ((Boolean)wp.c.j()).booleanValue() ? requestHeader.u : requestHeader.w;
        // Under the manager.b lock, h must be 1 or 3, otherwise a failed s8_2 is returned. Once c
        // is set, later calls return the same manager.a, so the start steps run at most once.
        synchronized(manager.b) {
            if (manager.h != 1 && manager.h != 3) {
                ys0 exception = new ys0(2);
                return new s8_2(exception);
            } else if (manager.c) {
                return manager.a;
            } else {
                manager.h = 3;
                manager.c = true;
                manager.g = cacheFile;
                manager.f.n();
                w1_2 future = manager.a;
                rp0 callback = new rp0(manager);
                future.n.b(callback, g40.f);
                return manager.a;
            }
        }
    }

    public void r(bi state) {
        p41 callerPty = (p41) this.payload;
        ah outerBuilder = state.m().s();
        pm1 innerBuilder = (rh) state.m().y().s();
        String value = ((l41) callerPty.b.p).b;
        // Each builder gets l() and its p flag cleared before its o is written.
        if (innerBuilder.p) {
            innerBuilder.l();
            innerBuilder.p = false;
        }

        sh.y((sh) innerBuilder.o, value);
        if (outerBuilder.p) {
            outerBuilder.l();
            outerBuilder.p = false;
        }

        bh.A(outerBuilder.o, (sh) innerBuilder.j());
        state.n(outerBuilder);
    }

    public ce1 zza_4() {
        return r8_2.i((Object)null);
    }

    public cn zza_3() throws v41 {
        uu0 eventStream = (uu0) this.payload;

        try {
            return ((hy)eventStream.b).b();
        } catch (Exception exception) {
            // hy.b() does not declare its RemoteException, so it is caught as Exception
            if (exception instanceof RemoteException) {
                throw new v41((RemoteException) exception);
            }
            // Only unchecked exceptions are expected here. A checked one other than
            // RemoteException would make this cast throw ClassCastException.
            throw (RuntimeException) exception;
        }
    }

    public void zza_2() {
        // Only kind 3 does anything here: it posts a v0_2 on g_2.i after 10 seconds. Every other
        // kind is a no-op.
        switch (this.kind) {
            case 3:
                f1_2 listener = (f1_2) this.payload;
                w0_2 listeners = (w0_2)listener.o;
                xv context = (xv)listener.p;
                ov sslContext = (ov)listener.q;
                g_2.i.postDelayed(new v0_2(listeners, context, sslContext), 10000L);
            default:
        }
    }

    public JSONObject zza() {
        return null;
    }
