/*
 * Listener subclass holding a fixed title and two mutable flags, all set by its only constructor.
 */
package crashlytics;

public class FatalEvent extends CrashlyticsAnalyticsListener {
    /**是否致命*/
    public boolean fatal;
    /**是否未被捕获*/
    public boolean unhandled;
    /**事件的名字*/
    public final String title;
    public FatalEvent(boolean fatal,boolean unhandled,String title){
        super(0);
        this.fatal=fatal;
        this.unhandled=unhandled;
        this.title=title;
    }
}
