// Stand-in for mPaaS share's com.alipay.mobile.common.share.ShareContent: what one share carries.
package com.alipay.mobile.common.share;

public class ShareContent {
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private byte[] image;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public byte[] getImage() { return image; }
    public void setImage(byte[] image) { this.image = image; }
}
