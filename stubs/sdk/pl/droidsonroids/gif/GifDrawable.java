/* Stand-in for android-gif-drawable's GifDrawable (not served): shows the picture still; start/stop only flip the running state. */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable implements Animatable {

	private boolean running = false;

	/**
	 * Unlike the library's constructor, this declares no IOException.
	 */
	public GifDrawable(Resources res, int id) {
		super(res, BitmapFactory.decodeResource(res, id));
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
