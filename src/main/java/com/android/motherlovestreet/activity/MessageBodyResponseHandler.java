package com.android.motherlovestreet.activity;

import android.text.TextUtils;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class MessageBodyResponseHandler extends JsonResponseHandler
{
	final MyMessage myMessage;

	MessageBodyResponseHandler(MyMessage message)
	{
		this.myMessage = message;
	}

	@Override
	public void onFailure(int code,
			Header[] headers,
			byte[] body,
			Throwable error)
	{
	}

	@Override
	public void onSuccess(int code,
			Header[] headers,
			byte[] body)
	{
		String text;
		try
		{
			text = new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			text = null;
		}
		if (!TextUtils.isEmpty(text))
		{
			this.myMessage.parseMessages(text);
			this.myMessage.refreshRedDots();
		}
	}
}
