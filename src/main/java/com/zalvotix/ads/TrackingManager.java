package com.zalvotix.ads;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Process-wide sender of tracking URLs. URLs are sent one at a time, in queue order, on a single
 * background thread.
 */
class TrackingManager {

	private static TrackingManager instance;

	private Thread trackTread = new Thread(new Runnable() {

		private String url;
		private int retryCount;

		// The wait grows with each retry: 2 s after the first failure, then 4 s, then 6 s. That is
		// at most 12 s of waiting per URL.
		private final long RETRY_DELAY = TimeUnit.SECONDS.toMillis(2);

		@Override
		public void run() {
			boolean success;
			while (queue.peek() != null) {
				retryCount = 0;
				url = queue.poll();

				success = false;
				// Each URL gets at most four attempts. Only a 200 or 204 response counts as
				// success. After the last attempt the URL is dropped.
				while (!success && retryCount < 4) {
					try {
						AdLog.i("Tracking url - " + url);
						HttpGet httpGet = new HttpGet(url);
						HttpResponse response = AdHttpClient.getClient().execute(httpGet);
						// The body is not used; reading it to its end frees the connection for the next URL.
						EntityUtils.consume(response.getEntity());

						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT
								|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							success = true;
							AdLog.i("Server responded with " + response.getStatusLine().getStatusCode()
									+ " on tracking url - " + url);
						} else {
							// Any other status goes to the catch block so that it is retried like
							// a network failure.
							throw new Exception("Server responded with status code 500");
						}

					} catch (Exception e) {
						AdLog.w("Failed to request tracking url - " + url, e);
						if (retryCount < 3) {
							try {
								retryCount++;
								AdLog.i("Retry count = " + retryCount + ". Will sleep for " + (retryCount * RETRY_DELAY)
										+ " before next retry");
								Thread.sleep(retryCount * RETRY_DELAY);
							} catch (Exception ex) {
							}
						} else {
							AdLog.w("No more retries for " + url);
							break;
						}
					}
				}

				// Idle until track() signals that a new url was queued
				if (queue.size() == 0) {
					// This is the same monitor that track() notifies after it enqueues a URL; the
					// queue is checked again under it, so a URL queued just before is not missed.
					synchronized (TrackingManager.class) {
						while (queue.isEmpty()) {
							try {
								TrackingManager.class.wait();
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	});

	private ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();

	static synchronized TrackingManager getInstance() {
		if (instance == null) {
			instance = new TrackingManager();
		}

		return instance;
	}

	private TrackingManager() {
	}

	/**
	 * Enqueues the URL, then starts the worker on first use. Every later call wakes the worker
	 * from its idle wait.
	 */
	void track(String trackUrl) {
		queue.add(trackUrl);
		synchronized (TrackingManager.class) {
			if (!trackTread.isAlive()) {
				trackTread.start();
			}
			TrackingManager.class.notify();
		}
	}
}
