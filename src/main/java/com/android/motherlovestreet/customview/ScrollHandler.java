/*
 * Moves the two-view ScrollViewContainer one step per message. It shifts moveLength by 6.5 toward
 * -viewHeight when auto-scrolling up, or toward 0 when auto-scrolling down. At either end it
 * clamps the value, sets DONE and the visible view index, and it requests a layout on every
 * message.
 */
package com.android.motherlovestreet.customview;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler
{
	final ScrollViewContainer container;

	ScrollHandler(ScrollViewContainer container)
	{
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (container.moveLength != 0.0F)
		{
			if (container.state == ScrollViewContainer.AUTO_UP)
			{

				// For example, with viewHeight 100 and starting at 0, 16 steps of 6.5 reach -104,
				// which clamps to -100.
				container.moveLength -= 6.5F;
				if (container.moveLength <= -container.viewHeight)
				{
					// 滚动到终点
					container.moveLength = -container.viewHeight;
					container.state = ScrollViewContainer.DONE;
					container.currentViewIndex = 1;
				}
			}
			else if (container.state == ScrollViewContainer.AUTO_DOWN)
			{
				container.moveLength += 6.5F;
				// 返回到原始位置
				if (container.moveLength >= 0.0F)
				{
					container.moveLength = 0.0F;
					container.state = ScrollViewContainer.DONE;
					container.currentViewIndex = 0;
				}
			}
			else
			{
				// In any other state with an offset still left, the timer is stopped.
				container.timer.cancel();
			}
		}

		// Layout is requested even when moveLength is 0, so every message lays out the container
		// again.
		container.requestLayout();
	}
}
