/*
 * Bridges a WebView page to the app: the constructor registers this instance as the page's
 * JavaScript object "jsObject" and pushes the session key into the page. Page-callable methods
 * check their input and then hand the work to mHandler, either as a Message carrying ticket ids or
 * as posted Runnables that receive this instance. The login state from userSession decides whether
 * ticket and coupon calls go ahead or fall back to a login path.
 */
package com.android.motherlovestreet.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.MyCouponActivity;
import com.android.motherlovestreet.share.ShareHelper;
import com.android.motherlovestreet.util.UserSession;

public class JsObject {

    Context mContext;
    UserSession userSession;
    WebView mWebView;
    boolean onlyOnce = true;

    /**
     * Created with the looper of the constructing thread. JavascriptInterface methods run on a
     * WebView background thread, so posting here moves their work onto that looper.
     */
    private Handler mHandler = new Handler(new TicketMessageHandler(this));
    ShareHelper mAppConShare;
    public void setAppConShare(ShareHelper mAppConShare) {
        this.mAppConShare = mAppConShare;
    }

    @SuppressLint("AddJavascriptInterface")
    public JsObject(Context context, WebView webView) {
        this.mContext = context;
        userSession = new UserSession(mContext);
        this.mWebView = webView;
        // Exposes the methods annotated with JavascriptInterface to page scripts under the global
        // name jsObject.
        webView.addJavascriptInterface(this,"jsObject");
        // Defines a global JavaScript variable named key and sets it to the session key returned
        // by getUid.
        webView.loadUrl("javascript:var key = '" +getUid() + "';");
    }

    @JavascriptInterface
    public void fetchTicket(String ticketId, String ticketTypeId) {

        // A null or empty ticketId stops here with a toast; ticketTypeId is not checked and may go
        // into the bundle as null.
        if (TextUtils.isEmpty(ticketId)) {
            Toast.makeText(mContext, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // A logged-out user gets noticeType 0, which posts the login notice instead of fetching
        // the ticket.
        if(!userSession.isLogin()) {
            fetchNotice(0,"");
            return;
        }

        if(!onlyOnce) {
            onlyOnce = false;
        }else {
            // ticketId is stored under TicketEventId and ticketTypeId under TicketId; the message
            // is delivered to the TicketMessageHandler that mHandler was built with.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("TicketEventId",ticketId);
            bundle.putString("TicketId",ticketTypeId);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }

    }

    @JavascriptInterface
    public void showTicket(){

        // A logged-out user is sent to userSession.login; otherwise the coupon screen is started
        // from mContext.
        if(!userSession.isLogin()){
            userSession.login();
        }else {
            Intent intent = new Intent();
            intent.setClass(mContext, MyCouponActivity.class);
            mContext.startActivity(intent);
        }

    }

    /**
     * This is not a JavaScript entry point. post runs the runnable on the WebView's UI thread, and
     * a null mWebView makes the call do nothing.
     */
    public void changeTicketButtonStatus(String text, String backgroundColor) {
        if (mWebView != null) {
            mWebView.post(new ButtonStatusRunnable(this,text,backgroundColor));
        }
    }

    /**
     * noticeType 0 posts a login notice, 1 posts a text notice with tips, and 2 posts an error
     * notice with tips; any other value does nothing.
     */
    public void fetchNotice(int noticeType, String tips) {
        switch (noticeType) {
            case 0: {
                mHandler.post(new NoticeLoginRunnable(this));
                break;
            }
            case 1: {
                mHandler.post(new NoticeTextRunnable(this,tips));
                break;
            }
            case 2: {
                mHandler.post(new NoticeErrorRunnable(this,tips));
                break;
            }
            default:
                break;
        }

    }

    /*
     * 邀请有礼界面分享
     */
    @JavascriptInterface
    public void shareLaunch(String shareTitle, String shareUrl) {
        mHandler.post(new ShareLaunchRunnable(this, shareTitle, shareUrl));
    }

    /*
     * 我的邀请
     */
    @JavascriptInterface
    public void inviteDetail() {
        mHandler.post(new InviteDetailRunnable(this));
    }

    /*
     * 邀请码兑换
     */
    @JavascriptInterface
    public void inviteExchange(String inviteCode) {
        // A null or empty code shows a toast and skips the exchange.
        if (TextUtils.isEmpty(inviteCode)) {
            Toast.makeText(mContext, "邀请码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        mHandler.post(new InviteExchangeRunnable(this, inviteCode));
    }

    /*
     * 复制
     */
    @JavascriptInterface
    public void copyData(String inviteCode) {
        DensityUtil.copyToClipboard(mContext, inviteCode, R.string.copy_prompt_con);
    }
    
    /*
     * 跳转绑定手机号
     */
    @JavascriptInterface
    public void goBindPhoneNum(String mobile) {
        mHandler.post(new BindPhoneRunnable(this, mobile));
    }

    /**
     * Also used by the constructor to fill in the injected key variable.
     */
    public String getUid() {
        return  userSession.getKey();
    }

}
