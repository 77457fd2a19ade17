/*
 * Listener subclass that adds a mutable count, which starts at zero.
 */
package crashlytics;

public class CountedEvent extends CrashlyticsAnalyticsListener {
    /**事件发生的次数*/
    public int count;
    public CountedEvent(){
        super(0);
    }
}
