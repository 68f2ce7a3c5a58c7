/*
 * Hosts the payment flow in one container and picks the first fragment from Intent extras. A free
 * order (isFreeOrder "freeOrder" or isZeroPurchase 1) goes straight to PayResultFragment with code
 * 0. Any other order goes to PayOrderFragment with its number and pay method. Fragments later call
 * the public methods to swap the container to web payment, the result page or back to the order
 * page. Each swap rebuilds its arguments from orderNo, payMethodId and payMethodName.
 * fragmentManager is assigned only in the two add methods, so parseIntent must run before any
 * replace call.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.PayOrderFragment;
import com.android.motherlovestreet.cart.PayResultFragment;
import com.android.motherlovestreet.cart.PayWebFragment;
import com.android.motherlovestreet.listener.BaseActivity;

/**
 * 支付与返回界面
 */
public class PayAndBackActivity extends BaseTitleActivity implements BaseActivity{

	/**
	 * fragment管理器
	 */
	private  FragmentManager fragmentManager;
	/**
	 * 当前显示的Fragment。
	 */
	private  Fragment currentFragment;

	/**订单编号*/
	private String orderNo = "";
	/**支付方式的ID*/
	private String payMethodId = "";
	/**支付方式的名称*/
	private String payMethodName = "";
	/**是否是零元购*/
	private String isFreeOrder = "";
	/**
	 * 提交信息的结果界面
	 */
	private PayResultFragment payResultFragment;
	/**
	 * 支付信息界面
	 */
	private PayOrderFragment payOrderFragment;
	/**
	 * web支付界面
	 */
	private PayWebFragment webPayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_payandback);
		initViews();
		// Runs after initViews. savedInstanceState is passed on so that a restored activity does
		// not add a second fragment.
		parseIntent(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.pay_info);
	}

	/**
	 * 解析传递过来得Intent，判断是支付界面 还是 支付结果界面
	 */
	private void parseIntent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent != null){
			isFreeOrder = intent.getStringExtra("isFreeOrder");
			// The string extra is checked first. When it is not "freeOrder", the int extra
			// isZeroPurchase (default 0) decides between the result page and the order page.
			if(isFreeOrder.equals("freeOrder")){/**零元购 还是普通的订单*/
				orderNo = intent.getStringExtra("OrderNo");
				addPayResultFragment(savedInstanceState);
			}else{
				int isZeroPurchase = intent.getIntExtra("isZeroPurchase", 0);
				if(isZeroPurchase==1){/**零元购*/
				orderNo = intent.getStringExtra("OrderNo");
				addPayResultFragment(savedInstanceState);
			}else{/**普通订单 跳转到 支付界面*/
				orderNo = intent.getStringExtra("OrderNo");
				payMethodId = intent.getStringExtra("PayMethodId");
				payMethodName = intent.getStringExtra("PaymethodName");
				Log.i("paylog", orderNo+"----"+payMethodId+"---"+payMethodName);
				addPayOrderFragment(savedInstanceState);		
			}
			}		
		}
	}
	/**
	 * 添加支付信息Fragment
	 * 
	 * @param savedInstanceState
	 */
	private void addPayOrderFragment(Bundle savedInstanceState) {

		fragmentManager = getSupportFragmentManager();
		// A null state means first creation, so the fragment is built here. On restore the manager
		// has already re-added the fragment; it is looked up in rl_container and kept as
		// payOrderFragment only if it has that type.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			payOrderFragment = new PayOrderFragment();
			Bundle bundle = new Bundle();
			bundle.putString("OrderNo", orderNo);
			bundle.putString("PayMethodId", payMethodId);
			bundle.putString("PaymethodName", payMethodName);
			payOrderFragment.setArguments(bundle);
			transaction.add(R.id.rl_container, payOrderFragment);
			transaction.commitAllowingStateLoss();
			currentFragment = payOrderFragment;
		} else {
			Fragment fragment = fragmentManager.findFragmentById(R.id.rl_container);
			if (fragment instanceof PayOrderFragment) {
				payOrderFragment = (PayOrderFragment) fragment;
			}
			currentFragment = fragment;
		}
	}
	
	/**
	 * 添加支付结果Fragment
	 * 
	 * @param savedInstanceState
	 */
	private void addPayResultFragment(Bundle savedInstanceState) {

		fragmentManager = getSupportFragmentManager();
		// On restore nothing is looked up, so payResultFragment and currentFragment stay null
		// until replacePayResultFragment runs.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			payResultFragment = new PayResultFragment();
			Bundle bundle = new Bundle();
			// Free orders always start with result code 0.
			bundle.putInt("payResultCode", 0);
			bundle.putString("OrderNo", orderNo);
			payResultFragment.setArguments(bundle);
			transaction.add(R.id.rl_container, payResultFragment);
			transaction.commitAllowingStateLoss();
			currentFragment = payResultFragment;
		}
	}

	/**
	 * 显示web支付界面
	 * @param submitUrl
	 */
	public void showWebPayFragment(String submitUrl) {
		// One PayWebFragment instance is reused, and its arguments are replaced with the new
		// SubmitUrl on each call.
		if (webPayFragment == null) {
			webPayFragment = new PayWebFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("SubmitUrl", submitUrl);
		webPayFragment.setArguments(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes whatever rl_container holds. commitAllowingStateLoss lets the commit run
		// after the state is saved, but the change is then lost if the activity is restored.
		transaction.replace(R.id.rl_container, webPayFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示提交订单的结果
	 * @param payResultCode
	 */
	public void replacePayResultFragment(int payResultCode) {
		// The code is passed unchanged to the fragment together with orderNo.
		Log.e("payResultCode",payResultCode+"");
		if (payResultFragment == null) {
			payResultFragment = new PayResultFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putInt("payResultCode", payResultCode);
		bundle.putString("OrderNo", orderNo);
		payResultFragment.setArguments(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.rl_container, payResultFragment);
		transaction.commitAllowingStateLoss();		
		currentFragment = payResultFragment;
	}

	/**
	 * Rebuilds the order page with the current payMethodId and payMethodName, which setPayMethod
	 * may have changed, and fades between the pages.
	 */
	public void replacePayOrderFragment(){
		if (payOrderFragment == null) {
			payOrderFragment = new PayOrderFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("OrderNo", orderNo);
		bundle.putString("PayMethodId", payMethodId);
		bundle.putString("PaymethodName", payMethodName);
		payOrderFragment.setArguments(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);
		transaction.replace(R.id.rl_container, payOrderFragment);
		transaction.commitAllowingStateLoss();
		currentFragment = payResultFragment;	
	}

	/**
	 * 选择支付方式
	 * @param pay_method_id
	 * @param payMethodName
	 */
	void setPayMethod(String pay_method_id, String payMethodName) {
		// Only stores the values; they reach a fragment on the next replacePayOrderFragment call.
		this.payMethodId = pay_method_id;
		this.payMethodName = payMethodName;	
		
	}
	/**绑定点击确认支付和取消支付的事件*/
	public void bindPayListener() {
		// Needs payOrderFragment to be set by addPayOrderFragment or replacePayOrderFragment
		// first. bindWebPayListener installs OrderCancelCallback on the same fragment.
		payOrderFragment.setCallback(new OrderSubmitCallback(this));
	}

	public void bindWebPayListener() {
		payOrderFragment.setCallback(new OrderCancelCallback(this));	
	}

	@Override
	public void onPayStatusReady(Bundle bundle) {

	}

	@Override
	public void onPayInfoReady(Bundle bundle) {

	}
	
}
