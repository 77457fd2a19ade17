/*
 * Builds the five strategies once, in an order that fixes their scene index, and gives each one a
 * back-reference to this tracker. getSuggestions maps a scene number to its strategy and returns
 * that strategy's list. track stores the current time under the feature's usage key.
 */
package tracking;

import app.cleanup.CleanupTask;
import app.cleanup.ExpiredCleanupTask;
import app.cleanup.JunkCleanupTask;
import app.cleanup.NotificationCleanupTask;
import app.cleanup.NotificationGuideTask;
import app.cleanup.OnboardingCleanupTask;
import app.guide.FeatureGuideMaps;
import app.imageutil.PrefsHelper;
import app.suggestion.Suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Records when each feature was last used and picks which features to suggest. Each scene has
 * its own strategy from app.cleanup: 0 start (notification cleaner), 1 home page (onboarding),
 * 2 notification reminder (notification / app lock guide), 3 result page (features unused for
 * three days), 4 first exit (a never-used junk/boost/battery feature).
 */
public class EventTracker {
    public final Random random = new Random();

    public final CleanupTask[] strategies;

    public EventTracker() {
        // Array position is the scene number, so reordering these changes which strategy answers
        // each scene.
        strategies = new CleanupTask[]{
                new NotificationCleanupTask(),
                new OnboardingCleanupTask(),
                new NotificationGuideTask(),
                new ExpiredCleanupTask(),
                new JunkCleanupTask()
        };
        for (CleanupTask strategy : strategies) {
            // Assigned after each strategy is constructed, so scheduler is still unset while a
            // strategy's constructor runs.
            strategy.scheduler = this;
        }
    }

    /** Stores now as the feature's last use time (FeatureGuideMaps.usageTimeKeys). */
    public static void track(String feature) {
        String key = FeatureGuideMaps.usageTimeKeys.get(feature);
        // Features without a usage key are ignored.
        if (key != null) {
            PrefsHelper.getInstance().putLong(key, System.currentTimeMillis());
        }
    }

    /** Suggestions for a scene (0 start, 1 home, 2 notification, 3 result, 4 exit). */
    public List<Suggestion> getSuggestions(int scene) {
        // Out-of-range scenes, e.g. -1 or 5, get an empty list instead of an exception.
        if (scene < 0 || scene >= strategies.length) {
            return new ArrayList<>();
        }
        List<Suggestion> list = strategies[scene].loadTasks();
        // Never returns null, so callers can iterate the result directly.
        return list != null ? list : new ArrayList<Suggestion>();
    }

    public static class Holder {
        /**
         * Created the first time Holder is used, once, under the JVM's class-initialization lock.
         */
        public static final EventTracker INSTANCE = new EventTracker();
    }
}
