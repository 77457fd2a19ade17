// Stand-in for the SDK's remote promotion/update prompt: nothing is configured, so it never shows.
package app.boost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * The promotion a server would send. No server answers, so targetUrl stays null and callers show
 * nothing.
 */
public class PromoConfig {
    public static PromoConfig instance;
    public String targetUrl;
    public String packageName;
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
    public int versionCode;
    public long intervalSeconds;
    public int mode;
    public boolean prepared;

    public static synchronized PromoConfig getInstance() {
        if (instance == null) {
            instance = new PromoConfig();
        }
        return instance;
    }

    public void prepare(Activity activity) {
        prepared = targetUrl != null;
    }

    /** Prompt with title, content, confirm (opens targetUrl) and cancel. */
    public static class UpdateDialog extends Dialog {
        public final Activity activity;
        public TextView titleView;
        public TextView contentView;
        public TextView confirmView;
        public TextView cancelView;
        public int mode;
        public String packageName;
        public String targetUrl;

        public UpdateDialog(Activity activity, int layout, int titleId, int contentId, int confirmId, int cancelId) {
            super(activity);
            this.activity = activity;
            setContentView(layout);
            titleView = (TextView) findViewById(titleId);
            contentView = (TextView) findViewById(contentId);
            confirmView = (TextView) findViewById(confirmId);
            cancelView = (TextView) findViewById(cancelId);
            if (confirmView != null) {
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (targetUrl != null) {
                            try {
                                UpdateDialog.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismiss();
                    }
                });
            }
            if (cancelView != null) {
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
    }
}
