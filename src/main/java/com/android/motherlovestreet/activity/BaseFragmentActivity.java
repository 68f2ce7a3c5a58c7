/*
 * Base activity that sets up the window, registers each activity with MainApplication and reports
 * resume and pause to Umeng analytics. It also offers a shared loading dialog, a network check and
 * reflective activity launching. ResponseHandler turns raw HTTP replies into onResult calls or
 * into error codes 1021 (transport failure), 1022 (empty or unparsable body) and 1023 (ResultCode
 * 1). Each code calls the showNetworkError/showDataError hooks and shows a toast. The address URL
 * is cached in a static field that all instances share.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class BaseFragmentActivity extends FragmentActivity {
	
	/**
	 * Static, so one cached value is shared by every activity and lives as long as the process.
	 */
	public static String changeAddressCache;
	
	protected MainApplication app;

	public LoadingDialog loadingDialog = null;
	private GestureDetector gestureDetector = new GestureDetector(app, new GestureListener(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);//translucent 半透明的  
		// setFormat replaces the earlier call, so the window ends up with RGBA_8888.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		// Requesting a window feature must happen before content is set, which is why it comes
		// before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		app = (MainApplication) this.getApplication();		
		loadingDialog = new LoadingDialog(this);
		super.onCreate(savedInstanceState);
		
		// Every activity is pushed onto the application here and removed again in onDestroy.
		app.pushActivity(this);
	}

	/**
	 * Passing false does nothing. The dialog is recreated if it has been set to null.
	 */
	public void showLoading(boolean spin) {
		if (spin) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.show("");
		}
	}
	public void showLoadingWithMessage(boolean spin , String msg) {
		if (spin) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.show(msg);
		}
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of running the default back handling.
		this.finish();
	}

	protected void onResume() {
		// 友盟统计
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		// 友盟统计
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a still-showing loading dialog from outliving its activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		app.removeActivity(this);
	}
	
	public boolean isNetworkConnected(Activity act) {

		// Returns true as soon as any reported network is CONNECTED. A missing service or an empty
		// list gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null)
			return false;

		NetworkInfo[] networkinfo = connectivityManager.getAllNetworkInfo();
		if (networkinfo != null && networkinfo.length > 0) {
			for (int i = 0; i < networkinfo.length; i++) {
				if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	

	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // A gesture the detector consumes is never delivered to the views.
        if (gestureDetector.onTouchEvent(ev)) {  
            return true;  
        }  
        return super.dispatchTouchEvent(ev);  
    }

	/** 页面是否还在（未关闭） */
	public boolean checkActivityState(Activity act) {
		// Lets callbacks check that the screen is still open, meaning not null and not finishing.
		return act != null && !act.isFinishing();
	}

	/**
	 * Empty hooks that handleErrorMessage calls. Subclasses override them to show error views.
	 */
	public void showNetworkError() {};
	public void showEmptyView() {};
	public void showDataError() {};
	
	public void showToast(String message) {
		Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
	}

	public abstract class ResponseHandler extends JsonResponseHandler {
		/**
		 * Despite its name, this flag gates only the show*Error hooks. The toast in
		 * handleErrorMessage appears either way.
		 */
		private boolean showErrorToast = true;

		public ResponseHandler() {
			super();
		}

		public ResponseHandler(boolean showErrorToast) {
			super();
			this.showErrorToast = showErrorToast;
		}

		public abstract void onResult(int resultCode, Header[] headers, JSONObject result);

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			// Loading is hidden before any parsing, so every success path, including errors, ends
			// the spinner.
			hideLoading();

			if (body == null) {
				handleErrorMessage(1022, headers,
						getString(R.string.return_abnormal));
			} else {
				try {
					
					String respText = new String(body, "UTF-8");
					onResponseText(respText);
					if (!TextUtils.isEmpty(respText)) {

						JSONObject result = new JSONObject(respText);
						// optInt gives 0 when ResultCode is missing, so such replies go to
						// onResult. Only 1 is treated as a server error, and its ErrMsg is shown
						// if present.
						int resultCode = result.optInt("ResultCode");
						if (1 == resultCode) {
							handleErrorMessage(1023, headers,
									result.optString("ErrMsg",
											getString(R.string.return_abnormal)));
						} else {
							onResult(resultCode, headers, result);
						}
					} else {
						handleErrorMessage(1022, headers,
								getString(R.string.return_abnormal));
					}
				} catch (Exception e) {
					// Any exception, including one thrown inside a subclass's onResult, is
					// reported as code 1022.
					e.printStackTrace();
					handleErrorMessage(1022, headers,
							getString(R.string.return_abnormal));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
			Log.i("lbca", "----" + statusCode);
			// The failure body is decoded with the platform default charset. A null body gives the
			// fixed network-error text.
			handleErrorMessage(1021,
					headers,
					body == null ? "网络出现异常" : new String(
							body));

		}
		
		public void handleErrorMessage(int code, Header[] headers, String errMsg) {
			// Only 1021 hides loading here, because onSuccess has already hidden it for 1022 and
			// 1023. Any other code is ignored.
			if (1021 == code) {
				hideLoading();
				if (showErrorToast) {
					
					showNetworkError();
				}

				showToast(errMsg);
				
			} else if (1022 == code) {
				if (showErrorToast) {
					showDataError();
				}

				showToast(errMsg);
			} else if (1023 == code) {
				if (showErrorToast) {
					showDataError();
				}

				showToast(errMsg);
			}
		}

	}
	
	/**
	 * Hook that receives the raw decoded text of every non-null response before it is parsed.
	 */
	public void onResponseText(String response) {
		
	}
	
	public void startActivityByName(String name,Intent intent) {
		
		try {
			// The name must be a fully qualified class name. If it is not found, the error is only
			// printed and nothing is started.
			Class<?> clazz = Class.forName(name);
			if(clazz != null){
				intent.setClass(this, clazz);
				startActivity(intent);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	public void startActivityForResultByName(String name,Intent intent,int requestCode) {
		
		try {
			Class<?> clazz = Class.forName(name);
			if(clazz != null){
				intent.setClass(this, clazz);
				startActivityForResult(intent,requestCode);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public String getChangeAddressUrl() {
		// The stored value is read only while the cache is null, so a null from storage is read
		// again on the next call.
		if(changeAddressCache == null) {			
			changeAddressCache = app.getStorage().getString("changeAddress");
		}
		return changeAddressCache;
	}
}
