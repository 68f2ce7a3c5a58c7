/*
 * Retries the NativeWebPage load when its refresh view is clicked, by calling the page's loadPage.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final NativeWebPage nativeWebPage;

	RefreshClickListener(NativeWebPage page)
	{
		this.nativeWebPage = page;
	}

	@Override
	public void onClick(View view)
	{
		this.nativeWebPage.loadPage();
	}
}
