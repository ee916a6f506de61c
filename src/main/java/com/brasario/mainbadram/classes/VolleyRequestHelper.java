/*
 * Posts its map as form fields and hands the reply body to the single listener, decoded as UTF-8
 * whatever the response headers say. Errors go to the error listener passed to Request.
 */
package com.brasario.mainbadram.classes;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A Volley request that posts its params as a form (UTF-8) and hands the reply on as UTF-8 text. */
public class VolleyRequestHelper extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public VolleyRequestHelper(int method, String url, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Builds a fresh copy on each call, with null values sent as empty strings, and leaves the
        // caller's map unchanged.
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return form;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text = new String(response.data, StandardCharsets.UTF_8);
        // Cache headers are parsed from the response, so Volley's caching follows the server's
        // headers.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
