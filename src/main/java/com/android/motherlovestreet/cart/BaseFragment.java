/*
 * Base fragment for the cart screens. It supplies a loading dialog, user and session stores, a
 * connectivity check, toasts and overridable hooks, plus an inner JSON response handler that ties
 * network callbacks back to those pieces. The three helpers are created in onAttach from the host
 * activity, so they are null until the fragment is attached. The inner handler hides the loading
 * dialog, decodes the body and checks the server's ResultCode. It then either passes the parsed
 * JSON to the subclass through onJsonResult or routes the failure through showError, which calls
 * onNetworkError or onDataError and shows a toast.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.SessionStore;
import com.android.motherlovestreet.util.UserSession;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseFragment extends Fragment {

    /**
     * Shown by showLoading and showLoadingText and dismissed by hideLoading; both show methods
     * rebuild it from getActivity if it is null.
     */
    public LoadingDialog progressDialog;

    public UserSession preferenceHelper = null;

    private SessionStore sessionHelper = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        progressDialog = new LoadingDialog(activity);
        preferenceHelper = new UserSession(activity);
        sessionHelper = new SessionStore(activity);
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state; a missing service or an empty network list gives false.
     */
    public boolean isNetworkAvailable(Activity act) {
        ConnectivityManager cm = (ConnectivityManager) act
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void showLoading(boolean cancellable) {
        // With cancellable false nothing is shown at all, so a caller that wants the dialog must
        // pass true.
        if (cancellable) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity());
            }
            progressDialog.show("");
        }
    }

    public void showLoadingText(boolean cancellable, String message) {
        if (cancellable) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity());
            }
            progressDialog.show(message);
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Null until onAttach has run.
     */
    public SessionStore getSessionHelper() {
        return sessionHelper;
    }

    /**
     * Empty hook, sub class can implement this.
     */
    public void onRequestStart() {
    }

    /**
     *
     * network request failed, sub class can implement this to set network error
     * message
     */
    public void onNetworkError() {
    }

    /**
     * Request returned but its data could not be used, sub class can
     * implement this to set message
     */
    public void onDataError() {
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the raw response text before it is parsed.
     */
    public void onResponseReceived(String responseString) {
    }

    /**
     * Inner rather than static so its callbacks can call the enclosing fragment's hideLoading,
     * showToast, getString and hooks; the no-argument constructor turns error notification on.
     */
    public abstract class JsonResponseHandler extends com.android.motherlovestreet.net.JsonResponseHandler {
        private boolean notifyOnError;

        public JsonResponseHandler() {
            notifyOnError = true;
        }

        public JsonResponseHandler(boolean notifyOnError) {
            this.notifyOnError = notifyOnError;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            // Hidden before any parsing so the dialog goes away on every success path, including
            // the error branches below.
            hideLoading();
            if (responseBody == null) {
                showError(1022, headers,
                        getString(R.string.return_abnormal));
            } else {
                try {
                    String str = new String(responseBody, "UTF-8");
                    // The raw text reaches the hook before parsing, so it is seen even when
                    // parsing later fails.
                    onResponseReceived(str);
                    JSONObject json;
                    if (!TextUtils.isEmpty(str)) {
                        json = new JSONObject(str);
                        // optInt yields 0 when ResultCode is absent or not numeric, so such a body
                        // still reaches onJsonResult. Only 1 counts as a server error: for example
                        // {"ResultCode":1,"ErrMsg":"x"} shows the toast x.
                        int code = json.optInt("ResultCode");
                        if (code == 1) {
                            showError(1023, headers,
                                    json.optString("ErrMsg",
                                            getString(R.string.return_abnormal)));
                        } else {
                            onJsonResult(code, headers, json);
                        }
                    } else {
                        showError(1022, headers,
                                getString(R.string.return_abnormal));
                    }
                } catch (Exception e) {
                    // Catches decoding and JSON errors and also any exception thrown from
                    // onJsonResult; all of them are reported as 1022.
                    e.printStackTrace();
                    showError(1022, headers,
                            getString(R.string.return_abnormal));
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // To override for request specified error handling

            String message = "网络出现异常";
            // A non-null error body replaces the fixed message and is decoded with the platform
            // default charset, so the server's own text is what the toast shows.
            if (responseBody != null) {
                message = new String(responseBody);
            }

            showError(1021, headers, message);
        }

        /**
         * To override for request specified Json parse.
         */
        public abstract void onJsonResult(int resultCode, Header[] headers,
                                          JSONObject json);

        /**
         * To override for request specified error handling.
         * 1021: network failure, 1022: empty or unreadable response,
         * 1023: server answered with ResultCode 1.
         */
        public void showError(int errorCode, Header[] headers, String message) {
            // Only the network-failure branch hides the loading dialog, since onFailure does not;
            // the other codes come from onSuccess, which already did. With notifyOnError false the
            // hook is skipped but the toast still appears. Codes other than the three listed do
            // nothing.
            if (1021 == errorCode) {
                hideLoading();
                if (notifyOnError)
                    onNetworkError();
                showToast(message);
            } else if (1022 == errorCode
                    || 1023 == errorCode) {
                if (notifyOnError)
                    onDataError();
                showToast(message);
            }
        }
    }

}
