// Stand-in for the WeChat open SDK (sign-in and pay; no WeChat app can be reached here). sendReq
// reaches no WeChat app and answers false; handleIntent reads a response from the intent as
// WeChat would send it back (see WXAPIFactory for the extras).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
