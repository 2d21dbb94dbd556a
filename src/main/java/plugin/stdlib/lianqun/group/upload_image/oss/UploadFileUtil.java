/*
 * Uploads one local file to the OSS bucket named by OssServiceUtil and reports progress and the
 * outcome to a single listener. asyncPutImage builds the object key, starts an asynchronous put,
 * and reports either the object's URL from presignPublicObjectURL or an error message through
 * upLoadResult. setOnProgressListener must be called before any upload, because every callback
 * calls the listener directly.
 */
package plugin.stdlib.lianqun.group.upload_image.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class UploadFileUtil {
    private OnProgressListener onProgressListener;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void asyncPutImage(String localPath, String fileKey, String remotePath) {
        String bucket = OssServiceUtil.getInstance().getBucket();
        // For example, remotePath "images" and fileKey "a.jpg" give key "images/a.jpg". Nothing is
        // trimmed, so a trailing slash on remotePath gives a double slash.
        String objectKey = remotePath + "/" + fileKey;
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        put.setProgressCallback((request, currentSize, totalSize) -> onProgressListener.progress(currentSize, totalSize));
        OssServiceUtil.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                onProgressListener.upLoadResult(OssServiceUtil.getOss().presignPublicObjectURL(bucket, objectKey), null);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // If clientException is null, the service exception's message is used, so one of
                // the two must be set.
                onProgressListener.upLoadResult(null, clientException != null ? clientException.getMessage() : serviceException.getMessage());
            }
        });
    }

    public interface OnProgressListener {
        void progress(long current, long total);

        void upLoadResult(String url, String error);
    }
}
