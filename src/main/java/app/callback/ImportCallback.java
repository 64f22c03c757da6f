package app.callback;

import com.lzy.okgo.model.Response;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.BaseResult;

import app.net.json.BaseJsonCallback;

/**
 * The server's answer to an import report; the imported script is already saved, so nothing is
 * left to do.
 */
public class ImportCallback extends BaseJsonCallback<BaseResult<Object>> {
    public final MainActivity activity;

    public ImportCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<Object>> response) {
    }
}
