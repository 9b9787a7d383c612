/*
 * Adapts a raw Retrofit callback into two abstract hooks. The body text of a successful response
 * is parsed into a JSONObject and passed to onResponse(Call, JSONObject). Every other outcome
 * reaches onFailure(Call, String) with a message taken from the context's string resources.
 */
package com.dranonia.tonglite.platform.net;

import android.content.Context;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PlatformHttpCallback implements Callback {

    private Context mContext = null;

    public PlatformHttpCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A null response, or a status outside 200 to 299, gives the network-disabled message.
            // A body that is not valid JSON gives the generic error message instead.
            if (null != response && response.isSuccessful()) {
                try {
                    String resultStr=response.body().toString();
                    JSONObject json = new JSONObject(resultStr);

                    onResponse(call, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, mContext.getString(R.string.txt_network_error_msg));
                }

            } else {
                onFailure(call, mContext.getString(R.string.txt_network_disable));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(call, mContext.getString(R.string.txt_network_error_msg));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        try {
            LogUtil.e(t.toString());
            t.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whatever the throwable was, subclasses only receive the generic error string; the
        // throwable itself is only logged.
        onFailure(call, mContext.getString(R.string.txt_network_error_msg));
    }

    public abstract void onResponse(Call call, JSONObject json);

    public abstract void onFailure(Call call, String error);

}
