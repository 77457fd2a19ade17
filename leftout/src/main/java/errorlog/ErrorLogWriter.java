/*
 * Saves an error message as a small JSON file named by the current time in seconds. The file holds
 * timestamp and error_message, the keys ErrorLogRecord reads back, and any failure is swallowed.
 */
package errorlog;

import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonFileStore;

public final class ErrorLogWriter {
    public static void writeErrorLog(String message) {
        try {
            Long timestamp = Long.valueOf(System.currentTimeMillis() / 1000);
            // File name carries the time in seconds
            String fileName = "error_log_" + timestamp + ".json";
            // A null message writes nothing. A time of 1000 seconds gives the file
            // error_log_1000.json.
            if (message != null && timestamp != null) {
                JSONObject json = new JSONObject();
                try {
                    if (timestamp != null) {
                        json.put("timestamp", timestamp);
                    }
                    json.put("error_message", message);
                } catch (JSONException unused2) {
                    json = null;
                }
                String content = json != null ? json.toString() : null;
                JsonFileStore.writeFile(fileName, content);
            }
        } catch (Exception unused) {
        }
    }
}
