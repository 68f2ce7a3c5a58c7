package com.android.motherlovestreet.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * 屏幕密度工具：dp与px的换算；复制文字到剪贴板
 */
public class DensityUtil {

	private Context context;

	public DensityUtil(Context context) {
		this.context = context;
	}

	/**
	 * dp转为px
	 */
	public static int dp2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 5 dp at density 2.75 is 13.75, which becomes
		// 14.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 复制文字到剪贴板并提示
	 * @param promptRes 复制后提示文字的资源ID
	 */
	public static void copyToClipboard(Context context, String text, int promptRes) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces whatever the clipboard held; the clip has a null label.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		// promptRes is a string resource ID, not the prompt text itself.
		Toast.makeText(context, promptRes, Toast.LENGTH_SHORT).show();
	}
}
