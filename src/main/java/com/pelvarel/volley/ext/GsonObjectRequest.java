package com.pelvarel.volley.ext;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A request whose answer is parsed with Gson into T. A null body makes a GET, a body a POST of
 * JSON. Callers override deliverResponse; the raw answer stays in mResponse.
 */
public abstract class GsonObjectRequest<T> extends Request<T> {

	private static final String CHARSET = "utf-8";
	private static final String CONTENT_TYPE = "application/json; charset=" + CHARSET;
	private static final String HEADER_CONTENT_TYPE = "Content-Type";

	private final Class<T> mClazz;
	private final Map<String, String> mHeaders;
	private final String mBody;

	/** The raw network answer, set when it is parsed. */
	protected NetworkResponse mResponse;

	public GsonObjectRequest(String url, String body, Class<T> clazz, Response.ErrorListener errorListener) {
		this(url, null, body, clazz, errorListener);
	}

	public GsonObjectRequest(String url, Map<String, String> headers, String body, Class<T> clazz,
			Response.ErrorListener errorListener) {
		super(body == null ? Method.GET : Method.POST, url, errorListener);
		mHeaders = headers;
		mBody = body;
		mClazz = clazz;
	}

	/**
	 * The caller's headers, except Content-Type: Volley sends getBodyContentType for the body.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if (mHeaders == null) {
			return super.getHeaders();
		}
		Map<String, String> headers = new HashMap<String, String>(mHeaders);
		headers.remove(HEADER_CONTENT_TYPE);
		return headers;
	}

	/**
	 * The caller's Content-Type header if it gave one, otherwise JSON.
	 */
	@Override
	public String getBodyContentType() {
		if (mHeaders != null && mHeaders.containsKey(HEADER_CONTENT_TYPE)) {
			return mHeaders.get(HEADER_CONTENT_TYPE);
		}
		return CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			return mBody == null ? null : mBody.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		mResponse = response;
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
			return Response.success(new Gson().fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonParseException e) {
			return Response.error(new ParseError(e));
		}
	}
}
