/*
 * Sends requests through RequestManager to a loopback HttpServer that echoes the method, the
 * Content-Type header list and the body into the JSON message field, next to a fixed data object.
 * A new server starts on a free port before each test and stops after it. The Login subclass
 * records the parsed answer, the raw NetworkResponse or the error, and waitFor polls until one of
 * them is set.
 */
package com.pelvarel.volley.ext;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvino.AppTest;
import com.torvino.entity.LoginResponse;
import com.torvino.ui.application.IODApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * GET and POST through the app's queue against a loopback server that answers with what it was
 * sent.
 */
public class GsonObjectRequestTest extends AppTest {

	private HttpServer mEcho;
	private String mUrl;

	@Before
	public void startEcho() throws IOException {
		// Port 0 lets the system pick a free loopback port, which is read back into mUrl once the
		// server has started.
		mEcho = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mEcho.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The header list prints as "[...]", or as "null" when no Content-Type was sent,
				// which is what the GET test expects.
				List<String> types = exchange.getRequestHeaders().get("Content-Type");
				String body = read(exchange.getRequestBody());
				// Double quotes in the body become single quotes so that the echo stays valid JSON
				// inside the message string.
				String json = "{\"success\":1,\"message\":\"" + exchange.getRequestMethod() + " " + types + " "
						+ body.replace("\"", "'") + "\",\"data\":{\"uid\":\"101\",\"first_name\":\"Anna\"}}";
				byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		mEcho.start();
		mUrl = "http://127.0.0.1:" + mEcho.getAddress().getPort() + "/echo";
	}

	@After
	public void stopEcho() {
		// A delay of 0 stops the server at once, so the next test gets a fresh server and port.
		mEcho.stop(0);
	}

	@Test
	public void nullBodyIsAGet() throws Exception {
		Login request = new Login(mUrl, null, null);
		RequestManager.addRequest(request);
		waitFor(request);

		assertNull(request.error);
		assertEquals("GET null ", request.answer.getMessage());
		assertEquals("Anna", request.answer.getData().getFirstName());
		assertEquals(200, request.raw.statusCode);
		// The first 35 characters are exactly the success and message fields, which shows that raw
		// holds the bytes the server sent.
		assertEquals("{\"success\":1,\"message\":\"GET null \",", new String(request.raw.data, StandardCharsets.UTF_8).substring(0, 35));
		assertEquals(Integer.valueOf(1), request.answer.getSuccess());
	}

	@Test
	public void bodyIsAJsonPost() throws Exception {
		Login plain = new Login(mUrl, null, "{\"email\":\"anna@example.com\"}");
		// The app's header map names a Content-Type of its own; it is sent once.
		Login withHeaders = new Login(mUrl, IODApplication.getInstance().getRequestHeader(), "{\"uid\":\"101\"}");
		RequestManager.addRequest(plain);
		RequestManager.addRequest(withHeaders);
		waitFor(plain);
		waitFor(withHeaders);

		assertEquals("POST [application/json; charset=utf-8] {'email':'anna@example.com'}", plain.answer.getMessage());
		// The header map's Content-Type is the one that arrives, not the request's own
		// "application/json; charset=utf-8" seen above.
		assertEquals("POST [application/json] {'uid':'101'}", withHeaders.answer.getMessage());
		assertEquals("101", withHeaders.answer.getData().getUid());
	}

	/**
	 * Finishes on either an answer or an error; AppTest.waitFor fails after ten seconds if neither
	 * arrives.
	 */
	private static void waitFor(final Login request) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return request.answer != null || request.error != null;
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** A request as the screens write them: the answer is delivered, mResponse kept. */
	private static class Login extends GsonObjectRequest<LoginResponse> {
		LoginResponse answer;
		NetworkResponse raw;
		VolleyError error;

		Login(String url, Map<String, String> headers, String body) {
			super(url, headers, body, LoginResponse.class, null);
		}

		@Override
		protected void deliverResponse(LoginResponse response) {
			// Keeps mResponse next to the parsed answer so that the test can check the status code
			// and the raw bytes.
			raw = mResponse;
			answer = response;
		}

		@Override
		public void deliverError(VolleyError e) {
			error = e;
		}
	}
}
