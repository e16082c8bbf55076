package com.duowan.mobile.netroid.b;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.v;

import java.io.UnsupportedEncodingException;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * b.e = StringRequest: a GET, or a request of the given method, whose body is read as text.
 */
public class e extends Request<String> {
    public e(String url, p<? super String> listener) {
        super(url, listener);
    }

    public e(int method, String url, p<? super String> listener) {
        super(method, url, listener);
    }

    @Override
    protected String parse(v response) throws NetroidError {
        try {
            return new String(response.data, response.charset);
        } catch (UnsupportedEncodingException ex) {
            throw new NetroidError(ex);
        }
    }
}
