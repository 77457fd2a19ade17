/*
 * Wraps two native methods from the MyJni library, which is loaded when the class initializes, and
 * hands out one lazily created instance. A load failure is only printed. getSize scales the native
 * path size by 1024 and returns 0 when the call throws an Exception.
 */
package clean.boost.app.junk.util;

public class Assistant {
	
	public final native String getrule(String pack);
	public final native long getpathsize(String  path);




	public static Assistant instance ;

	public synchronized long getSize(String path){
		try {
			return getpathsize(path) * 1024;
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	public static Assistant getInstance() {
		if (instance == null) {
			instance = new Assistant();
		}
		return instance;
	}

	static {
		try {
			System.loadLibrary("MyJni");
		}catch (Throwable throwable){
			throwable.printStackTrace() ;
		}
	}
}
