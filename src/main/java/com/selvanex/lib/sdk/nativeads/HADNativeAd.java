/*
 * Requests native ads for one placement and downloads ad images into views. The constructor fixes
 * the request URL and a Handler. loadAd builds or reuses an AdRequest on the calling thread, then
 * passes it, with the handler and listener, to RequestNativeAd on one background executor shared
 * by every instance, so requests from all instances run one after another. setContent must come
 * before loadAd, while the listener field is read only when the task runs.
 */
package com.selvanex.lib.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.selvanex.lib.sdk.AdRequest;
import com.selvanex.lib.sdk.HADLog;
import com.selvanex.lib.sdk.RequestException;
import com.selvanex.lib.sdk.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HADNativeAd {

	private AdRequest request;


	private String requestUrl = "https://ad.dispply.com/v2/ads/";

	private Context context;
	private Handler handler ;
	/**
	 * Static and single-threaded, so native ad requests from every instance queue behind each
	 * other.
	 */
	static ExecutorService executor = Executors.newSingleThreadExecutor();
	private String publisherId;
	private AdListener listener;
	private String Content = null;



    public HADNativeAd(Context context,String placement) {
    	// An empty or null placement is rejected before any state is set.
    	if(placement==null||placement.length()==0){
    		HADLog.e("PLACEMENT cannot be null or empty");
    		throw new IllegalArgumentException("User Id cannot be null or empty");
    	}
    	Util.prepareAndroidAdId(context);
    	this.context = context;
		// The placement is appended to the base path once per instance, so each object serves only
		// one placement.
		requestUrl+=placement;
    	// new Handler() binds to the constructing thread's Looper, so the object must be created
    	// on a thread that has one, such as the main thread.
    	handler = new Handler();
    }



	public void loadAd() {
		 request = getRequest();
    	Thread requestThread = new Thread(new Runnable(){
			
			@Override
			public void run() {
				RequestNativeAd requestAd = new RequestNativeAd();
				try {
					requestAd.sendRequest(request, handler, listener, context);
				} catch (RequestException e) {
					e.printStackTrace();
				}
			}
		});
    	requestThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				HADLog.e("Exception in native ad request thread",throwable);
			}
		});	
      	executor.submit(requestThread);
    
	}

	private AdRequest getRequest() {
		// Device fields are filled once per instance and then reused; content and URL are
		// reapplied on every call.
		if (this.request == null) {
			this.request = new AdRequest();
			request.setGaid(Util.read(context, "androidAdId"));
            request.setUserAgent(Util.getDefaultUserAgentString(context));
            request.setAndroid_id(Util.getAndroidID(context));
            request.setBundle_id(Util.getBundleID(context));
            request.setSdk_version("1.2.3");

            HADLog.d("WebKit UserAgent:"+request.getUserAgent());
		}
		// Custom content is used only if it is non-blank and contains one of the four field names
		// as a substring: "icon" is kept, while "foo" falls back to the default list.
		if(Content!=null&&Content.trim().length()>0&&(Content.contains("title")||Content.contains("icon")||Content.contains("main")||Content.contains("description"))){
			request.setContent(Content);
		}else{
			request.setContent("title,icon,main,description");
		}
		request.setRequestUrl(requestUrl);
		return request;
	}


	
	public NativeAdView getNativeAdView(Ad result,int position){
		return new NativeAdView(context, result, position, listener);
		
	}

	public void setPublisherId(String pubId) {
		this.publisherId = pubId;

	}
	
    /**
     * The URL travels in the view's tag, and the background step reads it back from there.
     */
    public static void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setTag(url);
        DownloadAndShowImageTask task = new DownloadAndShowImageTask();
        task.execute(imageView);
    }

    /**
     * A static nested class, so a running download holds no reference to a HADNativeAd instance.
     */
    private static class DownloadAndShowImageTask extends AsyncTask<ImageView, Void, Bitmap> {
        ImageView imageView = null;

        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            imageView = imageViews[0];
            return download_Image((String) imageView.getTag());
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }
        
        /**
         * Returns null on any failure, which then reaches setImageBitmap; the connection is
         * disconnected in every case.
         */
        private Bitmap download_Image(String url) {
    		Bitmap bmp =null;
    		HttpURLConnection con = null;
    		try{
    			URL imageUrl = new URL(url);
    			con = (HttpURLConnection)imageUrl.openConnection();
    			try (InputStream is = con.getInputStream()) {
    				 bmp = BitmapFactory.decodeStream(is);
    			}
    		}catch(Exception e){}
    		finally{
    			if(con!=null){
    				con.disconnect();
    			}
    		}
    		return bmp;
    }

    }

	public void setAdListener(AdListener adListener) {
		listener = adListener;
		
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}



}
