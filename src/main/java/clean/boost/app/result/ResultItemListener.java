/*
 * Wraps the result activity as the adapter's item listener; it declares no methods.
 */
package clean.boost.app.result;

public class ResultItemListener implements ResultAdapter.ResultListener {

    public final ResultActivity activity;

    public ResultItemListener(ResultActivity activity){
        this.activity = activity;
    }
}
