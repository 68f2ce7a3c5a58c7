/*
 * Loads a five-field profile from the server, shows it in labelled rows, lets the user change each
 * row through a choice, date or text dialog, and posts the edited values back. onCreate finds the
 * views, attaches click handlers, seeds the date picker with today and then requests the saved
 * profile. parsePersonInfo turns a response object into a PersonInfo, and updateViews copies the
 * personInfo field onto the rows and onto the picker's start date. submitForm reads its values
 * back from the row TextViews, turns the two choice labels into numeric codes and sends them
 * through uploadPersonInfo. The title return button and the system back key both go through a
 * confirmation dialog.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.cart.FilterDialogFragment;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.CustomDialog;
import com.android.motherlovestreet.customview.InputDialog;
import com.android.motherlovestreet.model.ChoiceData;
import com.android.motherlovestreet.model.PersonInfo;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseTitleActivity implements
		View.OnClickListener, FilterDialogFragment.FilterSelectListener {

	private TextView userBelongText, babyGenderText;
	TextView babyBirthDueText, babyNicknameText, qqInfoText;
	private RelativeLayout  userBelongRow, babyGenderRow, babyBirthDueRow,
			babyNicknameRow, qqInfoRow;
	/**
	 * Start date for the birth picker. birthMonth is zero-based as in Calendar, so March is 2.
	 * initBirthDate seeds all three with today, and updateViews replaces them when the profile
	 * carries a date.
	 */
	int  birthYear, birthMonth, birthDay;

	private UserSession session = null;
	/**
	 * Profile that updateViews reads with no null check, so it must be assigned before updateViews
	 * runs.
	 */
	PersonInfo personInfo = null;
	/**
	 * Last label picked in each choice dialog; submitForm reads the row text rather than these
	 * fields.
	 */
	private String parentGender = "";
	private String babyGender = "";
	String birthDate = "";
	String nickName = "";
	String qqNumber = "";
	
	/**
	 * Order matters here. The rows must be found before listeners attach, bindListeners creates
	 * the session that loadPersonInfo needs, and initBirthDate runs first so a stored date loaded
	 * later can override today.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_pnl_info);
		initViews();
		bindListeners();
		initBirthDate();
		loadPersonInfo();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// This activity listens to both the return button and the right-hand button; onClick tells
		// them apart by the ids button_return and button_right.
		setTitleWithIconAndReturn(R.string.personal_info_title, R.string.personal_save_btn, this, this);
		userBelongText = (TextView) findViewById(R.id.user_belong_tv);
		babyGenderText = (TextView) findViewById(R.id.baby_gender_tv);
		babyBirthDueText = (TextView) findViewById(R.id.baby_birth_due_tv);
		babyNicknameText = (TextView) findViewById(R.id.baby_nickname_tv);
		qqInfoText = (TextView) findViewById(R.id.qq_info_tv);
		userBelongRow = (RelativeLayout) findViewById(R.id.user_belong_rel);
		babyGenderRow = (RelativeLayout) findViewById(R.id.baby_gender_rel);
		babyBirthDueRow = (RelativeLayout) findViewById(R.id.baby_birth_due_rel);
		babyNicknameRow = (RelativeLayout) findViewById(R.id.baby_nickname_rel);
		qqInfoRow = (RelativeLayout) findViewById(R.id.qq_info_rel);
	}

	private void bindListeners() {
		userBelongRow.setOnClickListener(this);
		babyGenderRow.setOnClickListener(this);
		babyBirthDueRow.setOnClickListener(this);
		babyNicknameRow.setOnClickListener(this);
		qqInfoRow.setOnClickListener(this);
		// The session is created here, before loadPersonInfo runs, because each request reads the
		// login key from it.
		session = new UserSession(this);
	}

	private void checkIntent() {
		Intent intent = getIntent();
		if (intent != null) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return:
			showBackConfirm();
			break;
		// The right-hand title button saves the form.
		case R.id.button_right:
			submitForm();
			break;
		case R.id.user_belong_rel:
			showParentGenderDialog();
			break;
		case R.id.baby_gender_rel:
			showBabyGenderDialog();
			break;
		case R.id.baby_birth_due_rel:
			showBirthDatePicker();
			break;
		case R.id.baby_nickname_rel:
			showNicknameDialog();
			break;
		case R.id.qq_info_rel:
			showQqDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the choice list from the choice_parent_gender array and gives each item its array
	 * index as id, so the second entry gets id "1". onFilterSelected later uses this dialog's
	 * title to tell it apart from the baby-gender dialog, so the two title strings must differ.
	 */
	@SuppressLint("NewApi")
	private void showParentGenderDialog() {
		ChoiceData fmc = null;
		if (null == fmc) {
			fmc = new ChoiceData();
			Resources res = getResources();

			String[] choices = res.getStringArray(R.array.choice_parent_gender);
			int choiceCount = res.getStringArray(R.array.choice_parent_gender).length;

			fmc.title = getResources().getString(
					R.string.choice_parent_gender_title);

			for (int j = 0; j < choiceCount; j++) {
				ChoiceData.AddressItem item = new ChoiceData.AddressItem();
				item.id = "" + j;
				item.name = choices[j];
				fmc.items.add(item);
			}
		}

		FilterDialogFragment dialog = FilterDialogFragment.newInstance(fmc.title);
		dialog.setItems(fmc.items);
		dialog.show(getSupportFragmentManager(), "PersonalInfoActivity");
	}
	
	/**
	 * Built the same way as the parent list, over choice_baby_gender. submitForm reads indexes 0
	 * to 2 of this array, so it needs at least three entries.
	 */
	@SuppressLint("NewApi")
	private void showBabyGenderDialog() {
		ChoiceData fmc = null;
		if (null == fmc) {
			fmc = new ChoiceData();
			Resources res = getResources();

			String[] choices = res.getStringArray(R.array.choice_baby_gender);
			int choiceCount = res.getStringArray(R.array.choice_baby_gender).length;

			fmc.title = getResources().getString(
					R.string.choice_baby_gender_title);

			for (int j = 0; j < choiceCount; j++) {
				ChoiceData.AddressItem item = new ChoiceData.AddressItem();
				item.id = "" + j;
				item.name = choices[j];
				fmc.items.add(item);
			}
		}

		FilterDialogFragment dialog = FilterDialogFragment.newInstance(fmc.title);
		dialog.setItems(fmc.items);
		dialog.show(getSupportFragmentManager(), "PersonalInfoActivity");
	}
	
	private void initBirthDate () {
		Calendar c = Calendar.getInstance();
		birthYear = c.get(Calendar.YEAR);
		birthMonth = c.get(Calendar.MONTH);
		birthDay = c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * From API 11 on, the picker uses a Holo light theme and a transparent window background;
	 * below that it uses the default theme and a different listener class. Both versions open at
	 * birthYear, birthMonth and birthDay.
	 */
	private void showBirthDatePicker() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			DatePickerDialog dateDlg = new DatePickerDialog(this, 
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new BirthDateListener(this), birthYear, birthMonth, birthDay);
			dateDlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dateDlg.show();
		} else {
			new DatePickerDialog(this, 
					new LegacyBirthDateListener(this), birthYear, birthMonth, birthDay).show();
		}
	}
	
	/**
	 * Prefills the input with the nickname currently shown, so editing starts from it. The confirm
	 * listener is given the builder as well as the activity.
	 */
	@SuppressLint("NewApi")
	private void showNicknameDialog() {
		InputDialog.CustomDialogBuilder builder = new InputDialog.CustomDialogBuilder(this);
		builder.setNegativeButton(new NicknameInputListener(this));
		builder.setMessage("请输入宝宝小名");
		builder.setText("" + babyNicknameText.getText().toString());
		builder.setPositiveButton(new NicknameConfirmListener(this, builder));

		InputDialog dialog = builder.create();
		EditText editText = builder.getEditText();
		editText.setHint("请输入宝宝小名");
		dialog.show();
	}
	
	private void showQqDialog() {
		InputDialog.CustomDialogBuilder builder = new InputDialog.CustomDialogBuilder(this);
		builder.setNegativeButton(new QqInputListener(this));
		builder.setMessage("请输入qq号码");
		builder.setText("" + qqInfoText.getText().toString());
		builder.setPositiveButton(new QqConfirmListener(this, builder));

		InputDialog dialog = builder.create();
		EditText editText = builder.getEditText();
		editText.setHint("请输入QQ号码");
		// The numeric input type brings up a digit keyboard for the number.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.show();
	}
	
	/**
	 * Called by both the title return button and onBackPressed, so either way of leaving asks
	 * first. Both button listeners receive this activity.
	 */
	@SuppressLint("NewApi")
	private void showBackConfirm() {

		CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
				this);
		builder.setNegativeButton(new BackDialogListener(this));
		builder.setMessage(getString(R.string.back_noti_msg));
		builder.setPositiveButton(new BackConfirmListener(this));
		builder.create().show();
	}
	
	/**
	 * Shows the loading dialog, then either asks the session to log in or posts the session key to
	 * GET_PERSON_INFO. The reply goes to PersonInfoQueryCallback.
	 */
	private void loadPersonInfo() {
		loadingDialog.show("");
		String url = ApiUrls.GET_PERSON_INFO;
		if (!session.isLoggedIn()) {
			session.requestLogin();
		} else {
			String key = session.getKey();
			HttpClient.request(url, this,
					new RequestParams().add("Key", key),
					new PersonInfoQueryCallback(this));
		}
	}
	
	/**
	 * Reads the nested personInfo object. getJSONObject and each typed getter throw when a key is
	 * missing or has the wrong type. One bad field therefore sends control to the catch, which
	 * returns a fresh empty PersonInfo instead of the partly filled one.
	 */
	public PersonInfo parsePersonInfo(JSONObject jsonObject) {
		PersonInfo personInfo = null;
		try {
			JSONObject subsJson = jsonObject.getJSONObject("personInfo");
			if (null != subsJson) {
				personInfo = new PersonInfo();
				personInfo.setFamilyPosition(subsJson.getInt("familyPosition"));
				personInfo.setBabySex(subsJson.getInt("babySex"));
				personInfo.setBabyBirth(subsJson.getString("babyBirth"));
				personInfo.setBabyNickName(subsJson.getString("babyNickName"));
				personInfo.setQqNum(subsJson.getString("qqNum"));
			}
		} catch (JSONException e) {
			Log.i("JsonParse", "-----json parse error-----");
			personInfo = new PersonInfo();
			e.printStackTrace();
		}
		
		return personInfo;	
	}
	
	/**
	 * Maps the codes to fixed labels. familyPosition 1 or 2 and babySex 1 to 3 each pick a label;
	 * any other value clears the row.
	 */
	final void updateViews() {
		int familyPosition = personInfo.getFamilyPosition();
		int babySex = personInfo.getBabySex();
		String babyBirth = personInfo.getBabyBirth();
		String babyNickName = personInfo.getBabyNickName();
		String babyQQ = personInfo.getQqNum();

		if (familyPosition == 1) {
			userBelongText.setText("爸比");
		} else if (familyPosition == 2) {
			userBelongText.setText("妈咪");
		} else {
			userBelongText.setText("");
		}
		
		if (babySex == 1) {
			babyGenderText.setText("王子");
		} else if (babySex == 2) {
			babyGenderText.setText("公主");
		} else if (babySex == 3) {
			babyGenderText.setText("孕育中");
		} else {
			babyGenderText.setText("");
		}
		
		if (null != babyBirth && !babyBirth.isEmpty()) {
			/*更新日历日期*/
			babyBirthDueText.setText(babyBirth);
			// Expects year, month and day separated by hyphens. "2015-03-08" gives birthYear 2015,
			// birthMonth 2 after the -1 for Calendar's zero-based months, and birthDay 8. With
			// fewer than three parts, the row still shows the text but the picker keeps its
			// previous date.
			String dateStr[] = babyBirth.split("-");
			if (null != dateStr && dateStr.length > 2) {
				birthYear = Integer.valueOf(dateStr[0]);
				birthMonth = Integer.valueOf(dateStr[1]) -1;
				birthDay = Integer.valueOf(dateStr[2]);
			}
		} else {
			babyBirthDueText.setText("");
		}
		
		if (null != babyNickName && !babyNickName.isEmpty()) {
			babyNicknameText.setText(babyNickName);
		} else {
			babyNicknameText.setText("");
		}
		
		if (null != babyQQ && !babyQQ.isEmpty()) {
			qqInfoText.setText(babyQQ);
		} else {
			qqInfoText.setText("");
		}
	}
	
	/**
	 * Checks the rows in a fixed order and stops at the first empty one, toasting that row's title
	 * string. Labels become codes by their position in the resource arrays: index 0 gives 1, index
	 * 1 gives 2, and so on. A label found at none of the checked positions leaves its code at 0.
	 */
	private void submitForm() {
		int parentGenderCode = 0;
		String parentGenderStr = userBelongText.getText().toString();
		if (TextUtils.isEmpty(parentGenderStr)) {
			Toast.makeText(app, getResources().getString(R.string.choice_parent_gender_title), Toast.LENGTH_SHORT).show();
			return;
		}
		
		int babyGenderCode = 0;
		String babyGenderStr = babyGenderText.getText().toString();
		if (TextUtils.isEmpty(babyGenderStr)) {
			Toast.makeText(app, getResources().getString(R.string.choice_baby_gender_title), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String babyBirthStr = babyBirthDueText.getText().toString();
		if (TextUtils.isEmpty(babyBirthStr)) {
			Toast.makeText(app, getResources().getString(R.string.baby_birth_due_text), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String babyNameStr = babyNicknameText.getText().toString();
		if (TextUtils.isEmpty(babyNameStr)) {
			Toast.makeText(app, getResources().getString(R.string.baby_nickname_text), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String babyQqNumStr = qqInfoText.getText().toString();
		if (TextUtils.isEmpty(babyQqNumStr)) {
			Toast.makeText(app, getResources().getString(R.string.qq_text), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String[] parentGenders = getResources().getStringArray(R.array.choice_parent_gender);

		if (parentGenders[0].equals(parentGenderStr)) {
			parentGenderCode = 1;
		} else if (parentGenders[1].equals(parentGenderStr)){
			parentGenderCode = 2;
		}
		
		String[] babyGenders = getResources().getStringArray(R.array.choice_baby_gender);
		if (babyGenders[0].equals(babyGenderStr)) {
			babyGenderCode = 1;
		} else if (babyGenders[1].equals(babyGenderStr)){
			babyGenderCode = 2;
		} else if (babyGenders[2].equals(babyGenderStr)) {
			babyGenderCode = 3;
		}
		
		PersonInfo info = new PersonInfo();
		info.setFamilyPosition(parentGenderCode);
		info.setBabySex(babyGenderCode);
		// The birth date is sent as the row's text, so it keeps whatever format the row holds.
		info.setBabyBirth(babyBirthStr);
		info.setBabyNickName(babyNameStr);
		info.setQqNum(babyQqNumStr);
		try {
			uploadPersonInfo(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the profile as one JSON string under personInfo, using the same key names that
	 * parsePersonInfo reads, together with the session key. The reply goes to
	 * PersonInfoSaveCallback. The loading dialog is shown before the login check.
	 */
	private void uploadPersonInfo(PersonInfo personInfo) throws JSONException {
		loadingDialog.show("");
		String url = ApiUrls.SAVE_PERSON_INFO;
		JSONObject subsJson = new JSONObject();
		subsJson.put("familyPosition", personInfo.getFamilyPosition());
		subsJson.put("babySex", personInfo.getBabySex());
		subsJson.put("babyBirth", personInfo.getBabyBirth());
		subsJson.put("babyNickName", personInfo.getBabyNickName());
		subsJson.put("qqNum", personInfo.getQqNum());
		
		if (!session.isLoggedIn()) {
			session.requestLogin();
		} else {
			String key = session.getKey();		
			HttpClient.request(url, this, 
					new RequestParams().add("Key", key)
					.add("personInfo", subsJson.toString()), 
					new PersonInfoSaveCallback(this));
		}	
			
	}

	/**
	 * The back key gets the same confirmation as the title return button.
	 */
	@Override
	public void onBackPressed() {
		showBackConfirm();
	}
	
	
	/**
	 * onResume and onPause are paired with the Umeng analytics calls so the library can track time
	 * spent on this page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Both choice dialogs report here. The title given to FilterDialogFragment.newInstance is
	 * compared with the two title strings to decide which row to update; a title matching neither
	 * is ignored.
	 */
	@Override
	public void onFilterSelected(ChoiceData.AddressItem filter, String key, String title) {
		if (getResources().getString(R.string.choice_parent_gender_title).equals(title)) {
			setParentGender(filter, key);
		} else if (getResources().getString(R.string.choice_baby_gender_title).equals(title)){
			setBabyGender(filter, key);
		}
	}
	
    /**
     * Shows the chosen label in the baby-gender row, which submitForm later maps to a code.
     */
    public void setBabyGender(ChoiceData.AddressItem item, String keyString) {
		babyGender = item.name;	
		babyGenderText.setText(babyGender);
	}

	public void setParentGender(ChoiceData.AddressItem item, String keyString) {
		parentGender = item.name;	
		userBelongText.setText(parentGender);
	}


}
