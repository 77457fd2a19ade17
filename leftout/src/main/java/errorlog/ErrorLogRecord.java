/*
 * Holds one error log loaded from a JSON file by name. It can turn the log back into JSON text
 * with the timestamp and error_message keys that ErrorLogWriter writes.
 */
package errorlog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonFileStore;

public final class ErrorLogRecord {
    public String errorMessage;
    public String fileName;
    public Long timestamp;

    @Override // java.lang.Object
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            if (this.timestamp != null) {
                json.put("timestamp", this.timestamp);
            }
            json.put("error_message", this.errorMessage);
        } catch (JSONException unused) {
            json = null;
        }
        if (json == null) {
            return null;
        }
        return json.toString();
    }

    /**
     * If the file yields no JSON, both fields stay null. Otherwise a missing timestamp becomes 0,
     * so timestamp is null only when nothing was read.
     */
    public ErrorLogRecord(File file) {
        this.fileName = file.getName();
        JSONObject json = JsonFileStore.readJson(this.fileName, true);
        if (json != null) {
            this.timestamp = Long.valueOf(json.optLong("timestamp", 0));
            this.errorMessage = json.optString("error_message", null);
        }
    }
}
