/*
 * Lets the user pick a payment method from the list passed in the "payMethod" extra. onCreate
 * calls initView, initData and bindAdapter in that order: the adapter is created, then the list is
 * read, then the two are bound. Taps go to MethodItemClickListener. selectPayMethod checks the
 * method, starts login if needed, or posts the key and PayMethodId, and PayMethodSelectCallback
 * handles the reply. selectMethodAt marks a single row as the default.
 */
package com.android.motherlovestreet.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.SelectedPayMethodAdapter;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.PayMethod;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;

public class PaymentMethodActivity extends BaseFragmentActivity{
	
	private ListView methodListView;
	SelectedPayMethodAdapter methodAdapter;
	private ArrayList<PayMethod> payMethods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not close this screen.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_payment_method_layout);
		initView();
		initData();
		bindAdapter();
	}	
	/**
	 * 初始化控件
	 */
	private void initView(){
		methodListView = (ListView) findViewById(R.id.payment_method_list_view);
		methodListView.setOnItemClickListener(new MethodItemClickListener(this));
		methodAdapter = new SelectedPayMethodAdapter(PaymentMethodActivity.this);
	}

	/**
	 * 选择支付方式
	 * @param method
	 */
	void selectPayMethod(final PayMethod method){
		// A null method or an empty id only shows a toast, and no request is sent.
		if(method==null||method.getPayMethodId()==null||"".equals(method.getPayMethodId())){
			Toast.makeText(this, "支付方式选择出现异常，请退出该页面从新选择", Toast.LENGTH_SHORT).show();
		}else{
			String url=ApiUrls.SELECT_PAY_METHOD_URL;
			final UserSession session=new UserSession(this);
			// When logged out, login is started and no request is sent, so the user has to choose
			// again afterwards.
			if(!session.isLoggedIn()){
				session.startLogin();
			}else{
				String key=session.getKey();
				RequestParams params=new RequestParams().add("Key", key).add("PayMethodId",method.getPayMethodId());
				HttpClient.request(url, this, params, new PayMethodSelectCallback(this, method));
			}
		}
	}

	/**
	 * 将选择支付方式的状态更新
	 * @param position
	 * @return 
	 */
	boolean selectMethodAt(int position) {
		// Sets isDefault to 1 at position and 0 everywhere else, and returns true only when
		// position matched a row. Example: with 3 methods, position 1 gives flags 0,1,0 and true.
		// Position 3 changes nothing and returns false. Position -1 clears every flag and returns
		// false.
		boolean flag = false;
		if(methodAdapter!=null){
			ArrayList<PayMethod> methods=methodAdapter.getPayMethods();
			if(methods!=null&&position<methods.size()){
				flag = false;
				for(int i=0; i < methods.size(); i++){
					if(position==i){//是选中的支付方式
						methods.get(i).setIsDefault(1);
						flag = true;
					}else{
						methods.get(i).setIsDefault(0);
					}
					
				}
				methodAdapter.notifyDataSetChanged();
			}
		}
		return flag;
	}

	/**
	 * 获取外部传递的数据
	 */
	private void initData(){
		Bundle bundle = this.getIntent().getExtras();
		// Expects an ArrayList of PayMethod serialized under "payMethod".
		payMethods = (ArrayList<PayMethod>) bundle.getSerializable("payMethod");

	}
	
	/**
	 * 绑定数据到适配器上
	 */
	private void bindAdapter(){
		methodAdapter.setPayMethods(payMethods);
		methodListView.setAdapter(methodAdapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press (no key repeat) sets RESULT_OK with no data. Both branches then
		// defer to the default key handling.
		if (keyCode==KeyEvent.KEYCODE_BACK&& event.getRepeatCount()==0) {
			setResult(RESULT_OK,null);
			return super.onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The three view-state hooks do nothing on this screen.
	 */
	@Override
	public void showEmptyView() {
		
	}

	@Override
	public void showNetworkError() {
		
	}

	@Override
	public void showDataError() {
		
	}
	
}
