/*
 * Builds the account tab. Its header switches between a logged-in panel (avatar, name, credits,
 * account link) and a logged-out panel (login and register buttons), above a row of order status
 * columns with red dots and a list of service entries. The view is inflated, bound, wired and
 * registered for login broadcasts once, then cached in rootView, and later onCreateView calls
 * detach and return it. Each onResume requests order counts, which MineCountHandler passes to
 * showOrderCounts. A logged-in state triggers fetchUserInfo, whose reply UserInfoHandler reads
 * through parseUserInfo. Clicks are handled by small listener classes that reach back into the
 * package-visible fields.
 */
package com.android.motherlovestreet.cart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.activity.MyOneTypeOrder;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.CircleImageView;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.ImageHelper;
import com.android.motherlovestreet.util.LoadingDialog;
import com.android.motherlovestreet.util.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @todo 我的账户页面
 * 
 */

public class MyAccountFragment extends Fragment {

	/**
	 * @property 标题栏右上角按钮布局
	 */
	private RelativeLayout rightButtonLayout;

	/**
	 * @property 设置按钮
	 */
	private ImageButton returnButton;

	/**
	 * @property 标题文字
	 */
	private TextView titleView;

	/**
	 * @property 消息提醒
	 */
	private ImageView messageRedDot;

	/**
	 * @property 待付款提醒
	 */
	private ImageView paymentRedDot;

	/**
	 * @property 待收货提醒
	 */
	private ImageView receiveGoodsRedDot;

	/**
	 * @property 待评论提醒
	 */
	private ImageView remarkRedDot;

	/**
	 * @property 客服提醒
	 */
	private ImageView serviceRedDot;

	/**
	 * @property 当前页面视图缓存
	 */
	private View rootView = null;

	/**
	 * @property 用户会话
	 */
	UserSession session = null;

	/**
	 * @property 登录状态
	 */
	boolean loggedIn = false;

	/**
	 * @property 登录广播接收过滤器
	 */
	private IntentFilter filter = null;

	/**
	 * @property 主滚动页面
	 */
	ScrollView scrollView = null;

	/**
	 * @property 登录状态视图布局
	 */
	LinearLayout loginStatusLayout = null;

	/**
	 * @property 未登录状态视图布局
	 */
	LinearLayout unloginStatusLayout = null;

	/**
	 * @property 用户头像
	 */
	CircleImageView headIconView = null;

	/**
	 * @property 用户名
	 */
	TextView userNameView = null;

	/**
	 * @property 所持有积分
	 */
	TextView creditsView = null;

	/**
	 * @property 管理账号跳转链接
	 */
	TextView managementAddress = null;

	/**
	 * @property 登录按钮
	 */
	private Button loginButton = null;

	/**
	 * @property 注册按钮
	 */
	private Button registerButton = null;

	/**
	 * @property 待付款按钮
	 */
	private LinearLayout pendingPaymentLayout = null;

	/**
	 * @property 待收货按钮
	 */
	private LinearLayout pendingReceiveLayout = null;

	/**
	 * @property 待评论按钮
	 */
	private LinearLayout pendingRemarkLayout = null;

	/**
	 * @property 客服按钮
	 */
	private LinearLayout customerServiceLayout = null;

	// 我的订单列表
	/**
	 * @property 全部订单布局
	 */
	private LinearLayout allOrderLayout = null;

	// 我的优惠券
	/**
	 * @property 我的优惠券布局
	 */
	private LinearLayout couponsLayout = null;

	// 我的收藏布局
	/**
	 * @property 我的收藏布局
	 */
	private LinearLayout collectionLayout = null;

	// 我的浏览历史布局
	/**
	 * @property 我的浏览历史布局
	 */
	private LinearLayout exploreHistoryLayout = null;

	// 建议与反馈布局
	/**
	 * @property 建议与反馈布局
	 */
	private LinearLayout feedbackLayout = null;

	// 联系客服布局
	/**
	 * @property 联系客服布局
	 */
	private LinearLayout callServiceLayout = null;

	// 我的帮助中心布局
	/**
	 * @property 帮助中心布局
	 */
	private LinearLayout helpLayout = null;

	/**
	 * @property 图片加载助手
	 */
	ImageHelper imageLoader = null;

	private LoadingDialog loadingDialog = null;

	/**
	 * @property 请求帐户编码
	 */
	int accountRequestCode = 2015;

	/**
	 * @property 当前界面登录广播接收器
	 */
	private BroadcastReceiver loginReceiver = new LoginStatusReceiver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Order counts are refreshed on every resume, including each return from a screen opened
		// by this fragment's listeners.
		refreshUserInfo();
	}

	// 刷新订单数情况
	private void refreshUserInfo() {
		// Reads the key from a fresh UserSession rather than the session field. The request goes
		// out whether or not a user is logged in, carrying whatever key the session holds.
		UserSession session = new UserSession(getActivity());
		String KeyValue = session.getKey();
		RequestParams params = new RequestParams().put("Key", KeyValue);
		HttpClient.request(ApiUrls.MINE_COUNT_URL, getActivity(), params,
				new MineCountHandler(this));
	}

	/**
	 * 显示订单各个数目
	 */
	final void showOrderCounts(String responseString) {

		// Each of the five counts maps to one red dot: above zero shows it, zero or less hides it.
		// For example, MineCount with MessageCount 2 and DaiFuKuanCount 0 shows the message dot
		// and hides the payment dot. A non-zero ResultCode leaves every dot unchanged. A missing
		// key throws JSONException, which is printed, and dots already set earlier in the same
		// call keep their new state.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseString);

			if (jsonObject != null) {
				int RetCode = jsonObject.getInt("ResultCode");
				if (RetCode == 0) {
					JSONObject DataObject = jsonObject
							.getJSONObject("MineCount");
					if (DataObject != null) {
						int MessageCount = DataObject
								.getInt("MessageCount");
						if (MessageCount > 0) {
							messageRedDot.setVisibility(View.VISIBLE);
						} else {
							messageRedDot.setVisibility(View.GONE);
						}

						int DaiFuKuanCount = DataObject.getInt("DaiFuKuanCount");
						if (DaiFuKuanCount > 0) {
							paymentRedDot.setVisibility(View.VISIBLE);
						} else {
							paymentRedDot.setVisibility(View.GONE);
						}

						int DaiShouHuoCount = DataObject
								.getInt("DaiShouHuoCount");
						if (DaiShouHuoCount > 0) {
							receiveGoodsRedDot.setVisibility(View.VISIBLE);
						} else {
							receiveGoodsRedDot.setVisibility(View.GONE);
						}

						int DaiPingJiaCount = DataObject.getInt("DaiPingJiaCount");
						if (DaiPingJiaCount > 0) {
							remarkRedDot.setVisibility(View.VISIBLE);
						} else {
							remarkRedDot.setVisibility(View.GONE);
						}
						
						// This count drives the dot on the customer service column in the order
						// row.
						int TuiHuanHuoCount = DataObject.getInt("TuiHuanHuoCount");
						if (TuiHuanHuoCount > 0) {
							serviceRedDot.setVisibility(View.VISIBLE);
						} else {
							serviceRedDot.setVisibility(View.GONE);
						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached across view destruction, so binding, listener wiring and
		// receiver registration happen once per fragment instance. That matches the single
		// unregister in onDestroy.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.lay_frag_my_account,
					container, false);
			bindViews(rootView);
			setupViews();
			registerLoginReceiver();
		}

		// A cached rootView may still be attached to the container from the previous view cycle.
		// It must be removed from that parent before being returned, because a view can have only
		// one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * Registered on the host activity and paired with the unregister in onDestroy. Both action
	 * strings must match the ones LoginStatusReceiver compares.
	 */
	private void registerLoginReceiver() {
		filter = new IntentFilter();
		filter.addAction("com.android.motherlovestreet.logout.success");
		filter.addAction("com.android.motherlovestreet.login.success");
		getActivity().registerReceiver(loginReceiver, filter);
	}

	/**
	 * 绑定页面视图
	 */
	private void bindViews(View v) {

		// Only looks up views and sets fixed header decoration. setupViews relies on every field
		// here being bound first, and so do the receiver and handlers that write into these views.
		returnButton = (ImageButton) v.findViewById(R.id.button_return);
		titleView = (TextView) v.findViewById(R.id.alter_title);
		rightButtonLayout = (RelativeLayout) v.findViewById(R.id.button_right);
		messageRedDot = (ImageView) v.findViewById(R.id.message_red);

		// The left header button is reused as the settings button: it gets the settings icon here
		// and SettingsClickListener in setupViews.
		returnButton.setImageResource(R.mipmap.set);
		titleView.setText(getString(R.string.my_dranotia));
		rightButtonLayout
				.setBackgroundResource(R.drawable.touch_feedback_bg_white_selector);

		// 绑定主滚动页面
		scrollView = (ScrollView) v.findViewById(R.id.full_scroll);

		// 绑定已登录状态视图布局
		loginStatusLayout = (LinearLayout) v.findViewById(R.id.top_login_status);

		// 绑定未登录状态视图布局
		unloginStatusLayout = (LinearLayout) v
				.findViewById(R.id.top_unlogin_status);

		// 绑定账户管理按钮
		managementAddress = (TextView) v.findViewById(R.id.management_address);

		/* 登录状态视图，包含以下视图 */
		// 绑定用户头像
		headIconView = (CircleImageView) v.findViewById(R.id.head_icon);
		// 绑定其用户名
		userNameView = (TextView) v.findViewById(R.id.user_name);
		// 绑定用户积分
		creditsView = (TextView) v.findViewById(R.id.credits_value);

		/* 未登录状态视图，包含以下视图 */
		// 绑定登录按钮
		loginButton = (Button) v.findViewById(R.id.to_login);
		// 绑定注册按钮
		registerButton = (Button) v.findViewById(R.id.to_register);

		// 绑定待付款封面
		pendingPaymentLayout = (LinearLayout) v
				.findViewById(R.id.pending_payment_column);

		// 绑定待收货封面
		pendingReceiveLayout = (LinearLayout) v
				.findViewById(R.id.pending_receive_goods_column);

		// 绑定待评论封面
		pendingRemarkLayout = (LinearLayout) v
				.findViewById(R.id.pending_remark_icon_column);

		// 绑定客服封面
		customerServiceLayout = (LinearLayout) v
				.findViewById(R.id.customer_service_column);		
		// Red dots for the order row; showOrderCounts toggles these together with messageRedDot.
		paymentRedDot = (ImageView) v
				.findViewById(R.id.pending_payment_red);
		
		receiveGoodsRedDot = (ImageView) v
				.findViewById(R.id.pending_receive_goods_red);
		remarkRedDot = (ImageView) v
				.findViewById(R.id.pending_remark_red);
		
		serviceRedDot = (ImageView) v
				.findViewById(R.id.customer_service_red);		
		

		// 绑定我的订单列表封面
		allOrderLayout = (LinearLayout) v.findViewById(R.id.all_order);

		// 绑定我的优惠券封面
		couponsLayout = (LinearLayout) v.findViewById(R.id.my_coupons_column);

		// 绑定我的收藏封面
		collectionLayout = (LinearLayout) v
				.findViewById(R.id.my_collection_column);

		// 绑定我的浏览历史封面
		exploreHistoryLayout = (LinearLayout) v
				.findViewById(R.id.my_explore_history_column);

		// 绑定建议与反馈封面
		feedbackLayout = (LinearLayout) v
				.findViewById(R.id.suggest_feedback_column);

		// 绑定联系客服封面
		callServiceLayout = (LinearLayout) v
				.findViewById(R.id.call_service_column);

		// 绑定帮助中心封面
		helpLayout = (LinearLayout) v.findViewById(R.id.my_help_column);

	}

	/**
	 * 设置页面的各个视图
	 */
	private void setupViews() {

		// session and imageLoader are created here, before any listener, receiver or handler that
		// reads them can run.
		session = new UserSession(getActivity());
		imageLoader = new ImageHelper(getActivity());

		// Sets the initial panel from the stored session; later changes come from
		// LoginStatusReceiver.
		loggedIn = session.isLoggedIn();
		loadingDialog = new LoadingDialog(getActivity());
		if (loggedIn) {
			// 显示登录状态视图
			loginStatusLayout.setVisibility(View.VISIBLE);
			managementAddress.setVisibility(View.VISIBLE);
			// 隐藏未登录状态视图
			unloginStatusLayout.setVisibility(View.GONE);

			// 已登录状态获取用户信息
			fetchUserInfo();

		} else {
			// 隐藏登录状态视图
			loginStatusLayout.setVisibility(View.GONE);
			managementAddress.setVisibility(View.GONE);
			// 显示未登录状态视图
			unloginStatusLayout.setVisibility(View.VISIBLE);
		}

		// 设置管理账户按钮跳转
		managementAddress.setOnClickListener(new AccountManageClickListener(this));

		// 登录
		loginButton.setOnClickListener(new LoginClickListener(this));

		// 注册
		registerButton.setOnClickListener(new RegisterClickListener(this));

		// 设置待付款跳转
		pendingPaymentLayout.setOnClickListener(new OrderClickListener());

		// 设置待收货点击监听事件
		pendingReceiveLayout.setOnClickListener(new OrderClickListener());

		// 设置待评论点击监听事件
		pendingRemarkLayout.setOnClickListener(new OrderClickListener());

		// 设置全部订单点击跳转
		allOrderLayout.setOnClickListener(new OrderClickListener());

		// 设置客服订单点击跳转
		customerServiceLayout.setOnClickListener(new CustomerServiceColumnListener(this));

		// 设置我的收藏监听
		collectionLayout.setOnClickListener(new CollectionClickListener(this));

		// 设置我的优惠券跳转
		couponsLayout.setOnClickListener(new CouponClickListener(this));

		// 设置我的浏览历史跳转
		exploreHistoryLayout.setOnClickListener(new ExploreHistoryClickListener(this));

		// 设置建议与反馈跳转
		feedbackLayout.setOnClickListener(new FeedbackClickListener(this));

		// 设置联系客服跳转
		callServiceLayout.setOnClickListener(new CustomerServiceClickListener(this));

		// 设置我的帮助跳转
		helpLayout.setOnClickListener(new HelpCenterClickListener(this));

		// 设置点击事件
		returnButton.setOnClickListener(new SettingsClickListener(this));

		// 设置消息中心跳转
		rightButtonLayout.setOnClickListener(new MessageClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the account management screen is started for a result, under accountRequestCode. An
		// OK result there means the profile may have changed, so user info is fetched again. Other
		// codes and cancelled results are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == accountRequestCode) {
			fetchUserInfo();
		}
	}

	/**
	 * 获取用户信息
	 */
	final void fetchUserInfo() {

		// 从远程服务器获取用户信息
		String requestAddr = ApiUrls.USER_INFO_URL;
		// Needs session from setupViews. It is called from setupViews, LoginStatusReceiver and
		// onActivityResult, and UserInfoHandler handles the reply by filling the header.
		RequestParams params = new RequestParams().put("Key", session.getKey());
		HttpClient.request(requestAddr, getActivity(), params,
				new UserInfoHandler(this));
	}

	/**
	 * 解析结果
	 * 
	 * @param responseString
	 *            responseString
	 */
	public HashMap<String, Object> parseUserInfo(String responseString) {

		// Always returns a map holding an Integer ResultCode and an ErrMsg. On success that is 0
		// with the user fields, otherwise the server's code with its msg, and 1 with "error" when
		// parsing fails.
		HashMap<String, Object> responseData = new HashMap<String, Object>();

		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(responseString);

			if (jsonObject != null) {

				int RetCode = jsonObject.getInt("ResultCode");

				if (RetCode == 0) // 获取结果
				{
					responseData.put("ResultCode", RetCode);
					responseData.put("ErrMsg", "");
					String UserName = jsonObject.getString("UserName");
					String VipLevel = jsonObject.getString("VipLevel");
					// Scores are read as ints but stored as strings, so UserInfoHandler can cast
					// CurrentScore to String. For example, a score of 350 is stored as "350".
					int PreviousScore = jsonObject.getInt("PreviousScore");
					int NextScore = jsonObject.getInt("NextScore");
					int CurrentScore = jsonObject.getInt("CurrentScore");
					String touxiang = jsonObject.getString("touxiang");

					responseData.put("UserName", UserName);
					responseData.put("VipLevel", "" + VipLevel);
					responseData.put("PreviousScore", "" + PreviousScore);
					responseData.put("NextScore", "" + NextScore);
					responseData.put("CurrentScore", "" + CurrentScore);
					responseData.put("touxiang", touxiang);

				} else {

					String ErrMsg = jsonObject.getString("msg");

					responseData.put("ResultCode", RetCode);
					responseData.put("ErrMsg", ErrMsg);

				}
			}

		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			e.printStackTrace();
			// If ResultCode was 0 but a later field was missing, that 0 is overwritten here with
			// 1. Callers therefore never see a success code without its user fields.
			responseData.put("ResultCode", 1);
			responseData.put("ErrMsg", "error");

		}
		return responseData;

	}

	@Override
	public void onDestroy() {
		// Undoes the one registration made when the view was first created, so the receiver no
		// longer writes into this fragment's views.
		getActivity().unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	    /**
	     * Shared by the all orders, pending payment, pending receipt and pending review columns.
	     * It picks the order type from the tapped view's id and, as an inner class, reads the
	     * fragment's session and layouts directly.
	     */
	    class OrderClickListener implements View.OnClickListener {

	        @Override
	        public void onClick(View v) {
	            // 非登录状态，先登录
	            if (!session.isLoggedIn()) {
	                // Login is checked from the session on each tap, not from the cached loggedIn
	                // flag.
	                session.toLogin();
	            }  else {

	                // 获取用户点击视图的id
	                int viewID = v.getId();

	                Intent MyOneTypeOrderIntent = new Intent();
	                MyOneTypeOrderIntent.setClass(getActivity(), MyOneTypeOrder.class);

	                // 查询全部订单
	                if (viewID == allOrderLayout.getId()) {
	                    // The order type mapping is all orders 0, pending payment 1, pending
	                    // receipt 2 and pending review 3. For example, tapping
	                    // pendingReceiveLayout sends 2.
	                    MyOneTypeOrderIntent.putExtra("orderType", 0);
	                }

	                if (viewID == pendingPaymentLayout.getId()) {
	                    // 查询待付款订单
	                    MyOneTypeOrderIntent.putExtra("orderType", 1);

	                } else if (viewID == pendingReceiveLayout.getId()) {
	                    // 查询待收货订单
	                    MyOneTypeOrderIntent.putExtra("orderType", 2);

	                } else if (viewID == pendingRemarkLayout.getId()) {
	                    // 查询待评论订单
	                    MyOneTypeOrderIntent.putExtra("orderType", 3);

	                }

	                startActivity(MyOneTypeOrderIntent);
	            }
	        }

	    }
	

}
