/*
 * Stand-in for the outside com.ym.volley library, which no registry serves: written from the
 * callers in this project, with only the members they use. The work is done by Volley.
 */
package com.ym.volley;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * A request that create() builds and start() adds to one shared queue. A reply that passes
 * checkDataAvailablity is turned into a result by saveData and handed to the callback on the main
 * thread; anything else reaches the callback's onError.
 */
public abstract class RequestInterface<ResponseType, ResultType> {

    private static RequestQueue sRequestQueue;

    private RequestCallback<ResponseType, ResultType> mCallback;

    public abstract Request create();

    public abstract boolean checkDataAvailablity(ResponseType response);

    protected abstract ResultType saveData(ResponseType response);

    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    public void start() {
        start(null);
    }

    public void start(RequestCallback<ResponseType, ResultType> callback) {
        mCallback = callback;
        getRequestQueue().add(create());
    }

    public void cancel(final Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    protected Response.Listener<ResponseType> useInterfaceListener() {
        return new Response.Listener<ResponseType>() {
            @Override
            public void onResponse(ResponseType response) {
                ResultType result;
                try {
                    if (!checkDataAvailablity(response)) {
                        deliverError(new VolleyError("data not available: " + response));
                        return;
                    }
                    result = saveData(response);
                } catch (Exception e) {
                    deliverError(new ParseError(e));
                    return;
                }
                if (mCallback != null) {
                    mCallback.doInBackground(response);
                    mCallback.onPostExecute(result);
                }
            }
        };
    }

    protected Response.ErrorListener useInterfaceErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(error);
            }
        };
    }

    private void deliverError(VolleyError error) {
        if (mCallback != null) {
            mCallback.onError(error);
        }
    }
}
