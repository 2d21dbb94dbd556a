/*
 * Upload states; getValue is the ordinal, NORMAL 0 to FAIL 3.
 */
package plugin.stdlib.lianqun.group.upload_image.util;

public enum UploadEum {
    NORMAL, UPLOADING, SUCCESS, FAIL;

    public int getValue() {
        return ordinal();
    }
}
