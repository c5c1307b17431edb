package com.renvovan.cmviet.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.renvovan.cmviet.BuildConfig;
import com.renvovan.cmviet.Host;
import com.renvovan.cmviet.network.data.CRGetComicDetail;
import com.renvovan.cmviet.network.data.CRGetListCategory;
import com.sun.net.httpserver.HttpServer;
import com.ym.volley.RequestCallback;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractRequestTest {
    @Rule
    public final Host.InVietnam host = new Host.InVietnam();

    /** Keeps what the request layer hands to its callback. */
    private static class Outcome extends RequestCallback<JSONObject, Object> {
        Object result;
        VolleyError error;
        boolean done;

        @Override
        public void onPostExecute(Object result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(VolleyError error) {
            this.error = error;
            done = true;
        }
    }

    private static Outcome run(AbstractRequest request) {
        final Outcome outcome = new Outcome();
        request.start(outcome);
        Host.waitUntil(() -> outcome.done);
        return outcome;
    }

    @Test
    public void everyRequestIsSignedCarriesTheAppParametersAndItsReplyIsDecrypted() {
        GetListCategoryRequest request = new GetListCategoryRequest();
        Uri url = Uri.parse(request.create().getUrl());

        long t = Long.parseLong(url.getQueryParameter("t"));
        assertEquals(DigestUtils.md5Hex(t + "3@JH&" + (t % 1000)), url.getQueryParameter("sig"));
        assertEquals("android", url.getQueryParameter("ostype"));
        assertEquals(BuildConfig.VERSION_NAME, url.getQueryParameter("cversion"));
        assertEquals("VN", url.getQueryParameter("countryCode"));
        assertEquals(BuildConfig.APPLICATION_ID, url.getQueryParameter("appname"));
        assertEquals("static_getcategory", url.getQueryParameter("method"));

        Outcome outcome = run(new GetListCategoryRequest());
        assertNull(outcome.error);
        assertEquals("Hành Động", ((CRGetListCategory) outcome.result).data.cates.get(0).getTitle());
        assertEquals("Kiếm Thần Vô Song",
                ((CRGetComicDetail) run(new GetDetailComicRequest(1)).result).data.getComic().getTitle());
    }

    @Test
    public void replyWithAnErrorCodeReachesOnErrorInsteadOfData() {
        Outcome outcome = run(new GetDetailComicRequest(9999));

        assertNotNull(outcome.error);
        assertNull(outcome.result);
    }

    @Test
    public void replyWhoseDataCannotBeReadReachesOnError() throws Exception {
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            byte[] body = "{\"error\":0,\"message\":\"\",\"data\":\"not encrypted\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        garbled.start();
        Host.pointAt("http://127.0.0.1:" + garbled.getAddress().getPort());
        try {
            Outcome outcome = run(new GetDetailComicRequest(1));

            assertNotNull(outcome.error);
            assertNull(outcome.result);
        } finally {
            garbled.stop(0);
        }
    }
}
