/*
 * Base Volley request for the comic API: subclasses give a path segment, fill their own query
 * parameters and turn the JSON reply into an object. create builds a JsonObjectRequest whose URL
 * is the API base URL plus the path segment, followed by a query string made from the subclass
 * parameters and then a common set of parameters that includes a time value and an MD5 signature
 * over it. checkDataAvailablity checks the reply's error code and, when it is 0, replaces the
 * encoded data string in the reply with a parsed JSONObject, AES-decrypted unless getEnableAES
 * returns false. Replies from the location URL skip this check entirely. Parameters live in one
 * shared map that each create call fills again.
 */
package com.renvovan.cmviet.network.request;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.util.AES;
import com.renvovan.cmviet.util.AppConfig;
import com.ym.volley.RequestInterface;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;

public abstract class AbstractRequest extends RequestInterface<JSONObject, Object> {
    /**
     * Simple name of the concrete subclass; set as the Volley tag in create, so cancel() stops
     * every queued request tagged with the same class name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * HashMap, so query parameter order is not fixed and a repeated key keeps only its last value.
     */
    protected Map<String, Object> mParams;


    public AbstractRequest() {
        mParams = new HashMap<>();
    }

    /**
     * The URL is computed at this point, which runs buildParams and prepareMethodParams; calling
     * create again overwrites the same keys and refreshes the time and signature.
     */
    @Override
    public Request create() {
        JsonObjectRequest request = new JsonObjectRequest(getRequestMethod(), getRequestString(), null, useInterfaceListener(),
                useInterfaceErrorListener());
        request.setTag(TAG);
        return request;
    }

    public abstract String getSubCategory();

    public abstract void buildParams();

    /**
     * Returns the live parameter map, not a copy.
     */
    public Map<String, Object> addParam(String key, Object value) {
        mParams.put(key, value);
        return mParams;
    }

    public Map<String, Object> addParams(Map<String, Object> params) {
        mParams.putAll(params);
        return mParams;
    }

    public Map<String, Object> removeParam(String key) {
        mParams.remove(key);
        return mParams;
    }


    /**
     * Default is true; checkDataAvailablity consults it to decide whether the data string needs
     * AES decryption before JSON parsing.
     */
    public boolean getEnableAES() {
        return true;
    }

    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    /**
     * Returns true without inspecting the reply when the URL starts with the location URL.
     * Otherwise a missing error key counts as 9999 and fails, so a reply passes only with error 0.
     * Example: {"error":0,"data":"..."} has its data string decoded and replaced by a JSONObject
     * in place, while {"error":2} returns false. A reply with error 0 and no data key passes
     * unchanged. Any exception from decryption or parsing makes the result false.
     */
    @Override
    public boolean checkDataAvailablity(JSONObject response) {
        boolean ret = true;
        if (!getUrl().startsWith(AppConfig.getLocationUrl())) {
            try {
                int errorCode = response.optInt(Constant.ERROR, 9999);
                if (errorCode != 0) {
                    ret = false;
                }

                // Skipped when the error code already failed, so only successful replies are
                // decoded.
                if (ret && response.has(Constant.DATA)) {
                    if (getEnableAES()) {
                        // Trims whitespace before decrypting, and the decrypted text must itself
                        // be a JSON object or the JSONObject constructor throws.
                        String data = AES.decrypt(response.optString(Constant.DATA).trim());
                        response.put(Constant.DATA, new JSONObject(data));
                    } else {
                        response.put(Constant.DATA, new JSONObject(response.optString(Constant.DATA).trim()));
                    }


                }

            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Example: the API base URL followed by "data" or "static", depending on the subclass's
     * getSubCategory.
     */
    protected String getUrl() {
        return AppConfig.getApiUrl() + getSubCategory();
    }

    public void cancel() {
        cancel(TAG);
    }

    /**
     * Path segments that subclasses return from getSubCategory.
     */
    public interface CATEGORY {
        String STATIC = "static";
        String DATA = "data";
    }

    /**
     * URL plus query string, where the query always begins with "?" even if the map is empty.
     */
    private String getRequestString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getUrl()).append(buildParamsString());
        return sb.toString();
    }

    /**
     * Chuẩn hóa các tham số
     *
     * @return
     */
    private String buildParamsString() {
        buildParams();
        prepareMethodParams();

        StringBuilder sb = new StringBuilder();
        sb.append("?");
        // Makes sure the "&" separator appears only between entries, never before the first.
        boolean first = true;
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            if (first) {
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append(Constant.EQUAL)
                            .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                } catch (Exception e) {
                }
                first = false;
            } else {
                try {
                    sb.append(Constant.AND)
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append(Constant.EQUAL)
                            .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                } catch (Exception e) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * Prepare params for every methods
     */
    private void prepareMethodParams() {
        long current = System.currentTimeMillis() / 1000;
        addParam(Constant.OSTYPE, Constant.ANDROID);
        addParam(Constant.TIME, current);
        String sig = generateSignature(current);
        addParam(Constant.SIG, sig);
        addParam(Constant.CVERSION, AppConfig.VERSION_APP);
        addParam(Constant.COUNTRY_CODE, VCCache.getIntaince().getCountryCode());
        addParam(Constant.APP_NAME, AppConfig.APP_NAME);
    }

    /**
     * Generate signature
     * <p/>
     * timeNNN = time % 1000
     * source = time + 3@JH& + timeNNN
     * sig = md5(source)
     *
     * @param current
     * @return
     */
    private String generateSignature(long current) {
        int timeNNN = (int) (current % 1000);
        String ret = md5(String.valueOf(current) + Constant.KEY_SIGN + String.valueOf(timeNNN));
        return ret;
    }

    /**
     * create md5Source from source
     *
     * @param content
     * @return
     */
    public static String md5(String content) {
        String md5Result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(Constant.MD5);
            digest.reset();
            digest.update(content.getBytes(Charset.forName(Constant.UTF8)));
            byte[] resultByte = digest.digest();
            md5Result = new String(Hex.encodeHex(resultByte));
        } catch (Exception ex) {

        }
        return md5Result;

    }

    /**
     * Query parameter names, JSON keys and fixed values shared by this class and its subclasses.
     */
    public static class Constant {
        public static final String OSTYPE = "ostype";
        public static final String ANDROID = "android";
        public static final String TIME = "t";
        public static final String EQUAL = "=";
        public static final String AND = "&";
        public static final String MD5 = "MD5";
        public static final String UTF8 = "UTF8";
        public static final String KEY_SIGN = "3@JH&";
        public static final String DATA = "data";
        public static final String METHOD = "method";
        public static final String SIG = "sig";
        public static final String CVERSION = "cversion";
        public static final String COUNTRY_CODE = "countryCode";
        public static final String APP_NAME = "appname";

        //Category
        public static final String CATEGORY = "category";
        /**
         * GetListCommicByCategoryRequest compares its cate with these two values to decide which
         * cache list to fill.
         */
        public static final String CATEGORY_HOT = "hot";
        public static final String CATEGORY_UPDATE = "update";
        
        //Comic
        public static final String COMIC = "comic";
        public static final String COMICID = "comicid";
        public static final String SOURCE = "source";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";

        //Comic search
        public static final String IDX = "idx";
        public static final String LENGTH = "length";
        public static final String ICON = "icon";
        public static final String TITLE = "title";
        /**
         * JSON key of the error code read in checkDataAvailablity.
         */
        public static final String ERROR = "error";

    }
}
