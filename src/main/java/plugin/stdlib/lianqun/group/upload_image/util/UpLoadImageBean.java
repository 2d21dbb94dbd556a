/*
 * Pairs one image's local path with an integer upload status; until set, these are null and zero.
 */
package plugin.stdlib.lianqun.group.upload_image.util;

public class UpLoadImageBean {
    private String localImageUrl;
    private int upLoadStatus;

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public void setUpLoadStatus(int upLoadStatus) {
        this.upLoadStatus = upLoadStatus;
    }
}
