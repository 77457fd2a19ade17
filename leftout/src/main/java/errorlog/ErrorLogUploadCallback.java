/*
 * Deletes the files of a batch of error log records once an upload of them reports success.
 */
package errorlog;

import java.util.ArrayList;

import org.json.JSONException;

import api.ApiRequest;
import api.ApiResponse;
import storage.JsonFileStore;

public final class ErrorLogUploadCallback implements ApiRequest.Callback {
    public final ArrayList files;

    public ErrorLogUploadCallback(ArrayList arrayList) {
        this.files = arrayList;
    }

    @Override
    public void onCompleted(ApiResponse response) {
        try {
            // Delete the uploaded log files once the upload succeeded
            if (response.error == null && response.jsonObject.getBoolean("success")) {
                for (int i = 0; this.files.size() > i; i++) {
                    JsonFileStore.deleteFile(((ErrorLogRecord) this.files.get(i)).fileName);
                }
            }
        } catch (JSONException unused) {
        }
    }
}
