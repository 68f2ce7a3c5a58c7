package com.android.motherlovestreet.share;

/**
 * 分享内容：标题、文字、链接和图片地址
 */
public class ShareContent {

	/**
	 * Plain holder. Any field may be null, and ShareHelper skips an empty content or link.
	 */
	private String title;
	private String content;
	private String link;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
