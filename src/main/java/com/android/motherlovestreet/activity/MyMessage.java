/*
 * Shows three message categories (system, logistics and discount), each with a red dot that marks
 * unread messages. loadMessages posts the session key to the message-summary endpoint through a
 * response handler that receives this activity. parseMessages fills one string map per category
 * from the reply, and refreshRedDots reads each map's MessageCount to show or hide that category's
 * dot. Tapping a row opens MymessageActivity with a type code for the category. A broadcast
 * receiver for three "readed" actions is registered in initViews and unregistered in onDestroy.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessage extends BaseTitleActivity implements View.OnClickListener
{

    private LinearLayout sysLayout;// 系统消息
    private ImageView sysRedDot;

    private LinearLayout logLayout;// 物流消息
    private ImageView logRedDot;

    private LinearLayout disLayout;// 折扣消息
    private ImageView disRedDot;

    /**
     * Each map holds the MessageCount, Date and Content strings for one category. The maps are
     * never cleared; each parse overwrites them key by key.
     */
    private HashMap<String, String> sysMessageMap = new HashMap<String, String>();
    private HashMap<String, String> logisticsMessageMap = new HashMap<String, String>();
    private HashMap<String, String> discountMessageMap = new HashMap<String, String>();

    /**
     * Registered in initViews and unregistered in onDestroy. The two calls must stay paired,
     * because unregisterReceiver throws IllegalArgumentException for a receiver that was never
     * registered.
     */
    private BroadcastReceiver messageReadReceiver = new MessageReadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lay_message);
        initViews();
        // initViews runs first, so the dot views and the receiver already exist when the request
        // is sent.
        loadMessages();

    }

    @Override
    protected void initViews()
    {
        super.initViews();
        setTitleOnly(R.string.my_message);
        sysLayout = (LinearLayout) findViewById(R.id.sys_ll);
        sysRedDot = (ImageView) findViewById(R.id.sys_red);
        logLayout = (LinearLayout) findViewById(R.id.log_ll);
        logRedDot = (ImageView) findViewById(R.id.log_red);
        disLayout = (LinearLayout) findViewById(R.id.dis_ll);
        disRedDot = (ImageView) findViewById(R.id.dis_red);

        sysLayout.setOnClickListener(this);
        logLayout.setOnClickListener(this);
        disLayout.setOnClickListener(this);
        // One action per category, matching the three rows above.
        IntentFilter filter = new IntentFilter();
        filter.addAction( "com.android.motherlovestreet.sysmessage.readed" );
        filter.addAction( "com.android.motherlovestreet.logisticsmessage.readed" );
        filter.addAction( "com.android.motherlovestreet.discountmessage.readed" );
        this.registerReceiver( messageReadReceiver, filter );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver( messageReadReceiver );
    }

    /**
     * Only the session key is sent; there is no connectivity check before the request.
     */
    final void loadMessages()
    {
        UserSession session = new UserSession(this);
        RequestParams params = new RequestParams().add("Key", session.getKey());
        HttpClient.request(ApiUrls.messageSummary, this, params, new MessageBodyResponseHandler(this));
    }

    /**
     * A dot is hidden when its count is null, empty or exactly "0"; any other string shows it. For
     * example, "3" makes the dot visible.
     */
    final void refreshRedDots()
    {
        String sysCount = sysMessageMap.get("MessageCount");
        if(TextUtils.isEmpty(sysCount) || "0".equals(sysCount))
        {
            sysRedDot.setVisibility(View.GONE);
        }
        else
        {
            sysRedDot.setVisibility(View.VISIBLE);
        }

        String logCount = logisticsMessageMap.get("MessageCount");
        if(TextUtils.isEmpty(logCount) || "0".equals(logCount))
        {
            logRedDot.setVisibility(View.GONE);
        }
        else
        {
            logRedDot.setVisibility(View.VISIBLE);
        }

        String discountCount = discountMessageMap.get("MessageCount");
        if(TextUtils.isEmpty(discountCount) || "0".equals(discountCount))
        {
            disRedDot.setVisibility(View.GONE);
        }
        else
        {
            disRedDot.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Missing keys or a malformed body raise a JSONException, which is caught and printed. The
     * maps are filled in the order system, logistics, discount, so a failure partway through
     * leaves the earlier maps updated. A non-zero ResultCode leaves all three maps untouched.
     */
    ArrayList<HashMap<String, String>> parseMessages(String content)
    {
        ArrayList<HashMap<String, String>> messageList = new ArrayList<HashMap<String, String>>();
        try
        {
            // A leading U+FEFF byte order mark would make JSONObject fail to parse, so it is
            // dropped.
            if(null != content && content.startsWith("\uFEFF"))
            {
                content = content.substring(1);
            }
            JSONObject object = new JSONObject(content);
            if(object != null)
            {
                int resultCode = object.getInt("ResultCode");
                if(resultCode == 0)
                {
                    JSONObject sysMsg = object.getJSONObject("SystemMessage");
                    if(sysMsg != null)
                    {
                        sysMessageMap.put("MessageCount", sysMsg.getString("MessageCount"));
                        sysMessageMap.put("Date", sysMsg.getString("Date"));
                        sysMessageMap.put("Content", sysMsg.getString("Content"));
                    }

                    JSONObject logMsg = object.getJSONObject("LogisticsMessage");
                    if(logMsg != null)
                    {
                        logisticsMessageMap.put("MessageCount", logMsg.getString("MessageCount"));
                        logisticsMessageMap.put("Date", logMsg.getString("Date"));
                        logisticsMessageMap.put("Content", logMsg.getString("Content"));
                    }

                    JSONObject disMsg = object.getJSONObject("DiscountMessage");
                    if(disMsg != null)
                    {
                        discountMessageMap.put("MessageCount", disMsg.getString("MessageCount"));
                        discountMessageMap.put("Date", disMsg.getString("Date"));
                        discountMessageMap.put("Content", disMsg.getString("Content"));
                    }

                }

            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return messageList;
    }

    /**
     * All three rows share one intent. MessageType is a string code: "1" for system, "2" for
     * logistics and "3" for discount. Click handling is registered only on these three rows.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this, MymessageActivity.class);
        switch (view.getId())
        {
        case R.id.sys_ll:
            intent.putExtra("MessageType", "1");
            break;
        case R.id.log_ll:
            intent.putExtra("MessageType", "2");
            break;
        case R.id.dis_ll:
            intent.putExtra("MessageType", "3");
            break;
        }
        startActivity(intent);
    }

}
