/*
 * Header view that inflates gif_headview into itself and holds the GifImageView with id giv_anim,
 * so callers can set and read its GIF drawable. The shorter constructors delegate to the
 * three-argument one, passing null attributes and style 0.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.motherlovestreet.R;

import pl.droidsonroids.gif.GifImageView;

public class GifHeadView extends RelativeLayout {
    private pl.droidsonroids.gif.GifImageView gifImageView;

    public GifHeadView(Context context) {
        this(context,null);
    }

    public GifHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public GifHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.gif_headview,this,true);
        gifImageView= (GifImageView) findViewById(R.id.giv_anim);
    }

    public void setGifAnim(pl.droidsonroids.gif.GifDrawable gifDrawable){
        gifImageView.setImageDrawable(gifDrawable);
        // The drawable is stopped right after it is attached, so it stays paused until a caller
        // starts it.
        gifDrawable.stop();

    }
    public pl.droidsonroids.gif.GifDrawable getDrawable(){
       // Returns null when no drawable is set; a drawable that is not a GifDrawable fails the
       // cast.
       return (pl.droidsonroids.gif.GifDrawable) gifImageView.getDrawable();
    }
}
