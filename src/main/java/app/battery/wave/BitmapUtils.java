/*
 * Bitmap and screen-density helpers. The density is read once, when the class loads, and reused
 * for every dp-to-pixel conversion. Bitmap creation retries after an out-of-memory failure, up to
 * a caller-given number of times.
 */
package app.battery.wave;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {


    /**
     * 当前设备的屏幕密度因子
     */
    public static final float density;
    /**
     * 共享的Canvas对象
     */
    public static final Canvas RECYCLE = new Canvas();

    /**
     * 创建一个新的空白图像
     *
     * @return 创建成功，返回对应的Bitmap对象，否则返回null
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, int tryNum) {
        // Zero sizes are raised to 1, so a 0×0 request yields a one-pixel bitmap instead of an
        // error from Bitmap.createBitmap.
        if (width == 0) {
            width = 1;
        }
        if (height == 0) {
            height = 1;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Each retry asks for garbage collection and recurses with one fewer try, so tryNum 2
            // allows up to three attempts; once the tries run out, null is returned.
            if (tryNum > 0) {
                // 回收并且重新创建
                System.gc();
                return createBitmap(width, height, config, tryNum - 1);
            }
        }

        return bitmap;
    }

    /**
     * 转换dp单位到px单位
     *
     * @param dp dp单位尺寸
     * @return px单位对应的像素值
     */
    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * density);
    }

    static {
        density = Resources.getSystem().getDisplayMetrics().density;
    }
}
