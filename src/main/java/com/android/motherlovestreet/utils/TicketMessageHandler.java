package com.android.motherlovestreet.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

/**
 * 网页领取优惠券：按消息中的活动和优惠券提交领取请求
 */
class TicketMessageHandler implements Handler.Callback {

	/** 领取优惠券接口 */
	static final String FETCH_TICKET_URL = ApiUrls.API + "fetchTicket";

	final JsObject owner;

	TicketMessageHandler(JsObject o) {
		owner = o;
	}

	/**
	 * Runs on the thread of the Handler that receives the message, and only starts the request.
	 * The result arrives later in TicketResponseHandler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Bundle.getString gives null for a missing TicketEventId or TicketId. The request is
		// always keyed by the owner's uid.
		RequestParams params = new RequestParams().put("Key", owner.getUid())
				.put("TicketEventId", bundle.getString("TicketEventId"))
				.put("TicketId", bundle.getString("TicketId"));
		HttpClient.request(FETCH_TICKET_URL, owner.mContext, params, new TicketResponseHandler(owner));
		// Returning true marks the message as handled, so the Handler's own handleMessage is not
		// called.
		return true;
	}
}
