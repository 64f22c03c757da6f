/*
 * Full-screen dialog for script sharing with two actions. One fetches the user's share info and
 * opens it in a web page; the other accepts a share code typed by the user. onCreate sets a
 * frameless style, onCreateView inflates the layout and wires the buttons, and onActivityCreated
 * then makes the window full-screen with a translucent background. The share-info request is
 * signed and authorised with the token stored in MMKV. Its response goes to ShareInfoCallback,
 * which opens the share page from this dialog's activity.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.ShareInfoData;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import common.util.StringHelper;
import app.filter.RequestSigner;

public class ShareCodeDialog extends DialogFragment {

    // Receives the share code entered by the user
    public interface ShareCodeCallback {
        void callback(String shareCode);
    }
    public ShareCodeCallback callback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        // The window is sized here, once the view exists; the translucent background takes the
        // place of dimming, which dimAmount 0 turns off.
        getDialog().setCanceledOnTouchOutside(true);
        win.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
        WindowManager.LayoutParams params = win.getAttributes();
        params.dimAmount = 0.0f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_share_code, container, false);
        rootView.setLayoutParams(new WindowManager.LayoutParams());
        // Keeps the window from resizing or panning when the keyboard opens for the share-code
        // field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // A tap on the root view itself, rather than on a button, closes the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        EditText scriptShareKey = (EditText) rootView.findViewById(R.id.scriptShareKey);

        rootView.findViewById(R.id.scriptShareConfirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a stored Authorization token; without one the tap does nothing and shows
                // no message.
                String authorization = MMKV.defaultMMKV().decodeString("Authorization");
                if (!TextUtils.isEmpty(authorization)) {
                    // The header map passed to the signer is empty, and the token is sent as a
                    // request header instead.
                    HashMap<String, String> headerMap = new HashMap<>();
                    HttpHeaders headers = StringHelper.headers("Authorization", authorization);

                    String url = RequestSigner.buildSignedUrl("/api/app/v2/script/share", headerMap);
                    GetRequest<BaseResult<ShareInfoData>> request = new GetRequest<BaseResult<ShareInfoData>>(url);
                    // Tagged "info" so OkGo can match the request by tag, for example to cancel
                    // it.
                    request.tag("info");
                    request.headers(headers);
                    request.execute(new ShareInfoCallback(ShareCodeDialog.this));
                }

            }
        });

        rootView.findViewById(R.id.scriptShareUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is accepted only if it is non-empty and contains an underscore: "12_ab"
                // passes, while "12ab" shows the toast. The callback is called directly, so it
                // must be set.
                if (!TextUtils.isEmpty(scriptShareKey.getText().toString()) && scriptShareKey.getText().toString().contains("_")) {
                    callback.callback(scriptShareKey.getText().toString());
                    dismiss();
                } else {
                    Toast.makeText(getActivity(), "请输入正确的分享码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }
}
