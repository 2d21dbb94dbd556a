/*
 * Declares an empty class with no fields or methods.
 */
package plugin.stdlib.lianqun.group.upload_image.util;

public class UploadListController {
}
