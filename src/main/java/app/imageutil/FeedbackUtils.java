package app.imageutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import com.speedoptimize.tool.clean.R;

import java.util.Locale;

/**
 * Utility class for sending suggestion / feedback emails.
 * Builds HTML content with device info and launches an email intent.
 */
public class FeedbackUtils {

	/**
	 * Sends a pre-populated feedback email with HTML body including
	 * the user's suggestion and device/app info.
	 *
	 * @param context    application context
	 * @param suggestion the user's suggestion text
	 */
	public static void sendFeedbackEmail(Context context, String suggestion) {
		StringBuilder content = new StringBuilder();
		// The suggestion is inserted as raw HTML, so markup in it is interpreted when the body is
		// converted for EXTRA_TEXT.
		content.append(suggestion);
		content.append("<br/>");
		content.append("<br/>");
		content.append("-- Support Info --");
		content.append("<br/>");
		content.append("OS:");
		content.append(Build.VERSION.RELEASE);
		content.append("<br/>");
		content.append("MODEL:");
		content.append(Build.MODEL);
		content.append("<br/>");
		content.append("Language:");
		content.append(Locale.getDefault().getLanguage());
		content.append("<br/>");
		try {
			// SENDTO with a mailto: URI resolves only to email apps. If none is installed, the
			// catch below shows a toast.
			Intent email = new Intent(Intent.ACTION_SENDTO);
			String subject = "Suggestion for " + context.getString(R.string.app_name) + " V1.3.8";
			// Subject and body are URI-encoded so that spaces, '&' and '?' cannot break the mailto
			// query.
			email.setData(Uri.parse("mailto:"
					+ context.getString(R.string.mail)
					+ "?subject=" + Uri.encode(subject)
					+ "&body=" + Uri.encode(content.toString())));
			email.putExtra(Intent.EXTRA_SUBJECT, subject);
			// fromHtml turns each <br/> into a newline for clients that read the plain-text extra.
			email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content.toString()).toString());
			context.startActivity(email);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context.getApplicationContext(),
					context.getString(R.string.feedeback_erorr), Toast.LENGTH_SHORT).show();
		}
	}
}
