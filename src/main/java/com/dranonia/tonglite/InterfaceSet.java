/*
 * Gathers the callback interfaces that carry results and UI events back to callers; the outer
 * class holds no state of its own. Network and task results arrive as JSON or as varargs Objects,
 * while view events pass the View, a position and the item data.
 */
package com.dranonia.tonglite;

import android.view.View;

import com.dranonia.tonglite.model.ItemExpandVO;

import org.json.JSONObject;

public class InterfaceSet {
    public interface HttpConnectionCallback {
        /**
         * Success delivers a numeric code, message text and JSON payload; failure gets the error
         * JSON and a message instead.
         */
        void resultSuccess(int messageCode, String messageString, JSONObject messageData);
        void resultFailure(JSONObject errorObject, String errorMessage);
    }

    public interface AsyncCallback {
        public void onTaskDone(Object... result);
    }

    public interface CommonCallback{
        public void commonCallback(Object... data);
    }

    public interface onMyRecycelerItemClickListener {
        void onRecyclerItemClickListener(final View view, final int position, final JSONObject o);
    }

    public interface OnHomeViewClickListener {
        void onClick(final View view, final int position, final Object data);
    }

    public interface MyExpandEventListener{
        public void onExpandItemOpenListener(boolean isOpen, int position, ItemExpandVO itemExpandVO);
        public void onExpandItemClickListener(int position, int depth, ItemExpandVO itemExpandVO);
    }

    public interface OnDetectScrollListener {
        public void onUpScrolling();
        public void onDownScrolling();
    }
}
