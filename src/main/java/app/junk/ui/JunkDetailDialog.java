/*
 * Dialog that takes a JunkFileInfo at construction but reads it only in onCreate, so the entry's
 * fields are read when the dialog is first shown rather than when it is built. The title, the
 * formatted size and the file text all come from that one entry. Tapping outside the dialog or
 * pressing the OK button dismisses it.
 */
package app.junk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.speedoptimize.tool.clean.R;

import app.junk.scan.JunkFileInfo;

import format.SizeFormatter;

/**
 * Shows one junk entry: its title, its size and the files it covers. The OK button closes it.
 */
public class JunkDetailDialog extends Dialog {

    public JunkFileInfo info;
    public Callback callback;

    public JunkDetailDialog(Context context, JunkFileInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature runs before setContentView because the window rejects feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_junk_detail);
        setCanceledOnTouchOutside(true);

        TextView nameView = findViewById(R.id.tv_junk_detail_name);
        TextView sizeView = findViewById(R.id.tv_junk_detail_size);
        TextView pathView = findViewById(R.id.tv_junk_detail_path);

        // A title resource (system cache) wins over the stored name, as in the list row.
        if (info.titleRes == 0) {
            nameView.setText(info.name);
        } else {
            nameView.setText(info.titleRes);
        }
        // The size is formatted by SizeFormatter and then passed as the single argument of the
        // junk_detail_size string.
        sizeView.setText(getContext().getString(R.string.junk_detail_size, SizeFormatter.formatSize(getContext(), info.size)));

        // hash is the single file of the entry, paths the files of a merged entry; without either
        // only the package or title in path is known.
        String files;
        // The checks run in this order, so an entry with both a hash and paths shows only the
        // hash. An empty paths list falls through to path, and a null path shows as empty text.
        if (info.hash != null) {
            files = info.hash;
        } else if (info.paths != null && info.paths.size() > 0) {
            files = TextUtils.join("\n", info.paths);
        } else {
            files = info.path;
        }
        pathView.setText(files);

        findViewById(R.id.btn_junk_detail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Hook for the opener of the dialog; it declares nothing, so an empty body is enough.
     */
    public interface Callback {
    }
}
