package com.duowan.mobile.netroid.b;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.v;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * b.c = JsonObjectRequest: a GET whose body is read as a JSONObject. The byte argument only
 * tells the constructor apart.
 */
public class c extends Request<JSONObject> {
    public c(String url, p<? super JSONObject> listener, byte unused) {
        super(url, listener);
    }

    @Override
    protected JSONObject parse(v response) throws NetroidError {
        try {
            return new JSONObject(new String(response.data, response.charset));
        } catch (JSONException ex) {
            throw new NetroidError(ex);
        } catch (UnsupportedEncodingException ex) {
            throw new NetroidError(ex);
        }
    }
}
