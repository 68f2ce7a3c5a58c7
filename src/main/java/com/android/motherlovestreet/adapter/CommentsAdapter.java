/*
 * Binds product comments into rows, each comment a HashMap read by string keys such as "name",
 * "comments_score" and "show_pics"; a row holds an avatar, name, star rating, text, goods
 * parameters, time and a strip of thumbnails. getView builds the holder views and a RatingStarView
 * once per inflated row. On every bind it then clears and refills the thumbnail strip and shows or
 * hides each optional text field. Each thumbnail gets its index as tag and an
 * ImagePreviewClickListener that opens the comment's full picture list. The nested
 * CommentPicAdapter is a separate adapter for a plain list of picture URLs. The context must be an
 * Activity, because both adapters cast it to read the window size.
 */
package com.android.motherlovestreet.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.CircleImageView;
import com.android.motherlovestreet.customview.RatingStarView;
import com.android.motherlovestreet.util.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品评论adapter
 *
 */
public class CommentsAdapter extends BaseAdapter {

	Context context;
	private ImageHelper imageLoader = null; //加载图片
	public CommentsAdapter(Context context,List<HashMap<String,Object>> comments) {
		imageLoader = new ImageHelper(context);
		this.comments=comments;
		this.context=context;
	}

	/**
	 * ImagePreviewClickListener reads this field directly and looks up the tapped comment's
	 * show_pics at click time. It must be non-null, because getCount calls size on it.
	 */
	List<HashMap<String, Object>> comments;
	private LayoutInflater inflater;

	 /**
	  * Adapter for a flat list of picture URLs; the URL list must be non-null, since getCount
	  * reads its size.
	  */
	 public class CommentPicAdapter extends BaseAdapter{
		 private ArrayList<String> picUrls=null;
		 public CommentPicAdapter(ArrayList<String> picUrls){
			 this.picUrls=picUrls;
		 }

		 @Override
		 public int getCount() {
			 return picUrls.size();
		 }

		 @Override
		 public Object getItem(int arg0) {
			 return picUrls.get(arg0);
		 }

		 @Override
		 public long getItemId(int arg0) {
			 return arg0;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 CommentPicHolder holder = null;
			 if (convertView == null) {
				 holder = new CommentPicHolder();
				 LayoutInflater.from(context);
				 convertView = LayoutInflater.from(context).inflate(
						 R.layout.lay_commens_item_pic, null);

				 Rect frame = new Rect();
				 ((Activity) context).getWindow().getDecorView()
						 .getWindowVisibleDisplayFrame(frame);
				 // Each cell is a square one fifth of the visible width less 20 px; for a 1080 px
				 // frame that is 1060 / 5 = 212 px.
				 int screenWidth = frame.width() - 20;
				 int picWidth = screenWidth / 5;
				 LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
						 picWidth, picWidth);
				 holder.picture = (ImageView) convertView
						 .findViewById(R.id.pic);
				 holder.picture.setLayoutParams(linearParams);
				 convertView.setTag(holder);
			 } else {
				 holder = (CommentPicHolder) convertView.getTag();
			 }
			 imageLoader.displayImageWithPlaceholder(
					 picUrls.get(position), holder.picture,
					 R.mipmap.image_default);
			 return convertView;
		 }
		 class CommentPicHolder {
			 ImageView picture;
		 }
	 }

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lay_goods_comments_item, null);
			holder.userHeadIcon = (CircleImageView) convertView.findViewById(R.id.user_head_icon);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.top_LL);
			holder.starLayout = (LinearLayout) convertView.findViewById(R.id.five_star);
			holder.commentsContent = (TextView) convertView.findViewById(R.id.comments_content);
			holder.goodsParameter = (TextView) convertView.findViewById(R.id.goods_parameter);
			holder.picLayout = (LinearLayout) convertView.findViewById(R.id.show_pic);
			holder.commentsTime = (TextView) convertView.findViewById(R.id.comments_time);
			holder.picLayout.setTag(position);

			// The star size comes from the selected-star bitmap: a view five icons wide and one
			// icon tall, for example 150 x 30 for a 30 px icon. It is built only when the row is
			// inflated and is then reused through the holder.
			Bitmap bmp= BitmapFactory.decodeResource(context.getResources(), R.mipmap.comments_selec);
			holder.starView=new RatingStarView(context,bmp.getHeight()*5,bmp.getHeight(),false);
			holder.starLayout.addView(holder.starView);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		HashMap<String, Object> commentData = comments.get(position);
		String userName=(String)commentData.get("name");
		String comments_score=(String)commentData.get("comments_score");
		String user_head_icon=(String)commentData.get("user_head_icon");
		String comments_content=(String)commentData.get("comments_content");
		String comments_time=(String)commentData.get("comments_time");
		String goods_parameter=(String)commentData.get("goods_parameter");
		imageLoader.displayImageWithPlaceholder(user_head_icon, holder.userHeadIcon,
				R.mipmap.avatar);

		holder.userName.setText(TextUtils.isEmpty(userName) ? "": userName);

		// This cast is unchecked, so the show_pics value must be an ArrayList of String or null.
		ArrayList<String> picUrls=(ArrayList<String>)commentData.get("show_pics");
		if(picUrls!=null&&!picUrls.isEmpty()){
            // A recycled row still holds the thumbnails of the comment it showed before, so they
            // are removed before the new ones are added.
            if(holder.picLayout.getChildCount()>0){
                holder.picLayout.removeAllViews();
            }

            if(picUrls.size()>0){
                 int picWidth;
				for (int i = 0; i < picUrls.size(); i++) {
					ImageView pic = new ImageView(context);
					Rect frame = new Rect();
					((Activity) context).getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(frame);
					// Thumbnails are squares one sixth of the visible width less 40 px, with a 10
					// px right margin; a 1080 px frame gives 1040 / 6 = 173 px.
					int screenWidth = frame.width() - 40;
					 picWidth = screenWidth / 6;
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
							picWidth, picWidth);
					linearParams.rightMargin = 10;
					pic.setScaleType(ImageView.ScaleType.FIT_XY);
					pic.setLayoutParams(linearParams);
					imageLoader.displayImageWithPlaceholder(
							picUrls.get(i), pic,
							R.mipmap.image_default);
					holder.picLayout.addView(pic);
					// The index tag tells ImagePreviewClickListener which picture in the list to
					// open first; the row position is passed into the listener itself.
					pic.setTag(i);
					pic.setOnClickListener(new ImagePreviewClickListener(this,position));
				}
				holder.picLayout.setVisibility(View.VISIBLE);
			}else{
				holder.picLayout.setVisibility(View.GONE);
			}
		}else{
			holder.picLayout.setVisibility(View.GONE);
		}
		if(holder.starView!=null){
			// An empty score shows one star; any other value is parsed as an integer, so a
			// non-numeric score throws NumberFormatException.
			holder.starView.setSelectNums(TextUtils.isEmpty(comments_score)?1:Integer.valueOf(comments_score));
			holder.starView.setEnabled(false);
		}
		// Each optional text field is hidden when empty and made visible again when filled,
		// because a recycled row may have hidden it earlier.
		if(TextUtils.isEmpty(goods_parameter)){

			holder.goodsParameter.setVisibility(View.GONE);
		}else{
			holder.goodsParameter.setText(goods_parameter);
			holder.goodsParameter.setVisibility(View.VISIBLE);
		}

		if(TextUtils.isEmpty(comments_content)){
			holder.commentsContent.setVisibility(View.GONE);
		}else{
			holder.commentsContent.setText(comments_content);
			holder.commentsContent.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(comments_time)){
			holder.commentsTime.setVisibility(View.GONE);
		}else{
			holder.commentsTime.setText(comments_time);
			holder.commentsTime.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class CommentHolder {
		CircleImageView userHeadIcon;
		TextView userName;
		LinearLayout topLayout;
		LinearLayout starLayout;
		RatingStarView starView;
		TextView commentsContent;
		TextView commentsTime;
		TextView goodsParameter;
		LinearLayout picLayout;
	}

}
