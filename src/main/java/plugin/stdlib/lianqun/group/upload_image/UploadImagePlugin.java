/*
 * Bridges a Flutter method channel named "upload_image" to native upload code. registerWith
 * creates the static channel and attaches a handler, and onMethodCall dispatches on the method
 * name: it reports the Android version, starts OSS client setup on a background thread, or starts
 * an asynchronous upload. Upload progress and outcome go back to Dart as onProgress, onSuccess or
 * onFailure calls, each carrying one map per upload. registerWith must run before any upload,
 * because the callbacks use the static channel.
 */
package plugin.stdlib.lianqun.group.upload_image;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

import plugin.stdlib.lianqun.group.upload_image.oss.OssServiceUtil;
import plugin.stdlib.lianqun.group.upload_image.oss.UploadFileUtil;
import plugin.stdlib.lianqun.group.upload_image.util.UpLoadImageBean;
import plugin.stdlib.lianqun.group.upload_image.util.UploadEum;
import plugin.stdlib.lianqun.group.upload_image.util.UploadListController;

public class UploadImagePlugin implements MethodChannel.MethodCallHandler {
    private Context mContext;
    private PluginRegistry.Registrar mRegistrar;
    /**
     * Static, so callbacks from every upload report through the channel set by the most recent
     * registerWith; it stays null until registerWith runs.
     */
    private static MethodChannel channel;
    private final UploadListController uploadListController;

    public UploadImagePlugin(Context mContext, PluginRegistry.Registrar registrar) {
        this.mContext = mContext;
        this.mRegistrar = registrar;
        uploadListController = new UploadListController();

    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), "upload_image");
        channel.setMethodCallHandler(new UploadImagePlugin(registrar.context(), registrar));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + Build.VERSION.RELEASE);
                break;
            case "initOSS":
                // Runs the initialization on a new thread so the calling thread is not blocked;
                // the success reply on the next line is sent without waiting for it to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OssServiceUtil.getInstance().init(mContext);
                    }
                }).start();
                result.success(null);
                break;
            case "uploadImage":
                // One map per upload is shared by all of that upload's callbacks, so keys
                // accumulate: after progress(50, 100) it holds current=50 and total=100, and those
                // keys remain in the later onSuccess or onFailure payload.
                final Map<String, Object> uploadMap = new HashMap<>();
                String filePath = call.argument("filePath");
                String remotePath = call.argument("remotePath");
                String fileKey = call.argument("fileKey");
                // Keys are renamed for the Dart side: the filePath argument becomes localPath and
                // fileKey becomes fileName.
                uploadMap.put("localPath", filePath);
                uploadMap.put("upLoadStatus", UploadEum.UPLOADING.getValue());
                uploadMap.put("id", call.argument("id"));
                uploadMap.put("fileName", fileKey);
                UpLoadImageBean bean = new UpLoadImageBean();
                bean.setLocalImageUrl(filePath);
                bean.setUpLoadStatus(UploadEum.NORMAL.getValue());
                UploadFileUtil uploadFileUtil = new UploadFileUtil();
                uploadFileUtil.setOnProgressListener(new UploadFileUtil.OnProgressListener() {
                    @Override
                    public void progress(long current, long total) {
                        // Each progress call overwrites current and total, sets status back to
                        // UPLOADING and sends the whole map.
                        uploadMap.put("current", current);
                        uploadMap.put("upLoadStatus", UploadEum.UPLOADING.getValue());
                        uploadMap.put("total", total);
                        channel.invokeMethod("onProgress", uploadMap);
                    }

                    @Override
                    public void upLoadResult(String url, String error) {
                        // A null or empty url is treated as failure, and the error text is passed
                        // to Dart unchanged; any other url is reported as success.
                        if (TextUtils.isEmpty(url)) {
                            uploadMap.put("upLoadStatus", UploadEum.FAIL.getValue());
                            uploadMap.put("error", error);
                            channel.invokeMethod("onFailure", uploadMap);
                        } else {
                            uploadMap.put("url", url);
                            uploadMap.put("upLoadStatus", UploadEum.SUCCESS.getValue());
                            channel.invokeMethod("onSuccess", uploadMap);
                        }

                    }
                });
                // The upload result reaches Dart only through the channel callbacks above, not
                // through result.
                uploadFileUtil.asyncPutImage(bean.getLocalImageUrl(), fileKey, remotePath);
                break;
            default:
                // Any method name other than the three handled above is answered as not
                // implemented.
                result.notImplemented();
                break;
        }

    }
}
