// Stand-in for cn.sharesdk.framework.InnerShareParams of the sign-in and sharing service ShareSDK
// (not served; a plain stand-in, see Platform): what a share sends, with its setters and getters.
package cn.sharesdk.framework;

public class InnerShareParams {
    private int shareType;
    private int contentType;
    private String text;
    private String imagePath;

    /** Platform.SHARE_TEXT or SHARE_IMAGE. */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** A local image file. */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
