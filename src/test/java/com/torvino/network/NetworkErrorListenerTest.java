/*
 * Checks how NetworkErrorListener turns each kind of Volley failure into the updateUi(false,
 * action, message) call a screen receives. Before each test a loopback HttpServer on a free port
 * answers /broken with a 500, holds /slow until the latch is released and answers any other path
 * with a 200 whose body is not JSON. failure sends a GsonObjectRequest through RequestManager with
 * the listener attached, then polls until the recording Screen has been told something. A closed
 * port supplies the no-network case.
 */
package com.torvino.network;

import com.android.volley.DefaultRetryPolicy;
import com.pelvarel.ui.IScreen;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvino.AppTest;
import com.torvino.R;
import com.torvino.entity.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

/**
 * Each kind of Volley failure, made by a loopback server, reaches the screen as updateUi(false,
 * action, message).
 */
public class NetworkErrorListenerTest extends AppTest {

	private HttpServer mFaulty;
	/**
	 * The latch blocks /slow requests until teardown counts it down.
	 */
	private final CountDownLatch mRelease = new CountDownLatch(1);

	@Before
	public void startFaultyServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		mFaulty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A thread pool keeps a blocked /slow handler from holding up the other requests.
		mFaulty.setExecutor(Executors.newCachedThreadPool());
		mFaulty.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/slow")) {
					try {
						mRelease.await();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				// /broken gets a JSON body with status 500, so the error arises from the status
				// code rather than from parsing.
				byte[] bytes = (path.equals("/broken") ? "{\"success\":1}" : "not json").getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(path.equals("/broken") ? 500 : 200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		mFaulty.start();
	}

	@After
	public void stopFaultyServer() {
		// Releasing the latch first lets any handler still waiting on /slow finish before the
		// server stops.
		mRelease.countDown();
		mFaulty.stop(0);
	}

	@Test
	public void eachFailureGivesItsMessage() throws Exception {
		// Binding and then closing a loopback socket gives a port that refuses connections, which
		// is reported as no_network_error.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int closedPort = socket.getLocalPort();
		socket.close();
		String faulty = "http://127.0.0.1:" + mFaulty.getAddress().getPort();

		assertEquals(Arrays.asList(false, NetworkAPI.REQ_LOGIN, string(R.string.no_network_error)),
				failure("http://127.0.0.1:" + closedPort + "/user/signin", NetworkAPI.REQ_LOGIN, 5000));
		assertEquals(Arrays.asList(false, NetworkAPI.REQ_CACHE_USERDATA, string(R.string.server_error)),
				failure(faulty + "/broken", NetworkAPI.REQ_CACHE_USERDATA, 5000));
		// /slow never answers within the 300 ms timeout, so the request fails with timeout_error.
		assertEquals(Arrays.asList(false, NetworkAPI.REQ_CACHE_VERSION, string(R.string.timeout_error)),
				failure(faulty + "/slow", NetworkAPI.REQ_CACHE_VERSION, 300));
		// Any other failure, here an answer that is not JSON, gives no message.
		assertEquals(Arrays.asList(false, NetworkAPI.REQ_EVENT_LIST, ""),
				failure(faulty + "/text", NetworkAPI.REQ_EVENT_LIST, 5000));
	}

	/** What the screen is told when the request to url fails, with no retry after timeoutMs. */
	private List<Object> failure(String url, int action, int timeoutMs) throws Exception {
		final Screen screen = new Screen();
		GsonObjectRequest<LoginResponse> request = new GsonObjectRequest<LoginResponse>(url, null, LoginResponse.class,
				new NetworkErrorListener(RuntimeEnvironment.getApplication(), screen, action)) {
			@Override
			protected void deliverResponse(LoginResponse response) {
				// A success is recorded too, so a request that wrongly succeeds still ends the
				// wait and fails the assertion.
				screen.updateUi(true, -1, response);
			}
		};
		// Zero retries and a backoff of 1 make the first timeout final.
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
		RequestManager.addRequest(request);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.update != null;
			}
		});
		return screen.update;
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A screen that keeps what it was told. */
	private static class Screen implements IScreen {
		List<Object> update;

		@Override
		public void updateUi(boolean success, int reqType, Object data) {
			update = Arrays.asList(success, reqType, data);
		}

		@Override
		public void getData(int action) {
		}

		@Override
		public void onEvent(int event, Object obj) {
		}
	}
}
