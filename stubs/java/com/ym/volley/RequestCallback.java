/*
 * Stand-in for the outside com.ym.volley library, which no registry serves: written from the
 * callers in this project, with only the members they use.
 */
package com.ym.volley;

import com.android.volley.VolleyError;

/**
 * Receives the outcome of a RequestInterface: doInBackground with the reply, then onPostExecute
 * with the request's saved result, or onError. Every method does nothing by default.
 */
public abstract class RequestCallback<ResponseType, ResultType> {

    public ResultType doInBackground(ResponseType response) {
        return null;
    }

    public void onPostExecute(ResultType result) {
    }

    public void onError(VolleyError error) {
    }
}
