package cn.jalsavel.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.jalsavel.util.KSUtil;

/**
 * Background service that polls the server for messages.
 */
public class KSService extends Service {

	private volatile Handler handler;

	private KSManager ksManager;

	private Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			// Each successful response schedules the next poll after 500 ms, until the service is
			// destroyed. A request whose callback never calls onSuccess ends the polling loop until
			// the service is created again.
			ksManager.requestMessage(new RequestMessageCallback() {

				@Override
				public void onSuccess() {
					Handler h = handler;
					if (h != null) {
						h.postDelayed(pollTask, 500);
					}
				}
			});
		}
	};

	private void requestMessage() {
		handler.postDelayed(pollTask, 500);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		KSUtil.print("===KSService onCreate");
		ksManager = KSManager.getInstance(this);
		// A Handler with no explicit looper binds to the main thread, since onCreate runs there.
		handler = new Handler();
		requestMessage();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(pollTask);
		handler = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated startService calls only log. Polling is started once, in onCreate.
		KSUtil.print("===KSService onStartCommand handler:" + handler + "  thread:" + pollTask);
		return super.onStartCommand(intent, flags, startId);
	}
	
	public interface RequestMessageCallback {
		public void onSuccess();
	}

}
