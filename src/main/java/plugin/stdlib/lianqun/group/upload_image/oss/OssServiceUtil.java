/*
 * Holds one process-wide OSS client built from a configuration object that supplies the endpoint,
 * bucket name and access key pair. getInstance lazily creates a single instance using
 * double-checked locking. init stores the bucket on that instance and replaces the static client,
 * credential provider and network settings. getOss returns null until init or setOss has run.
 */
package plugin.stdlib.lianqun.group.upload_image.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.lianqun.cacart.oss.MyOSSConfigure;

public class OssServiceUtil {

    private static ClientConfiguration conf;
    private String path = "";
    private String bucket;
    private static OSS oss;
    private static OSSCredentialProvider credentialProvider;


    /**
     * volatile, so a thread passing the unlocked null check sees a fully constructed instance.
     */
    private static volatile OssServiceUtil ossUtils;

    private OssServiceUtil() {

    }

    public static OssServiceUtil getInstance() {
        if (ossUtils == null) {
            synchronized (OssServiceUtil.class) {
                if (ossUtils == null) {
                    ossUtils = new OssServiceUtil();

                }
            }
        }
        return ossUtils;
    }

    public static OSS getOss() {
        return oss;
    }

    public String getBucket() {
        return bucket;
    }

    public static void setOss(OSS oss) {
        OssServiceUtil.oss = oss;
    }

    /**
     * Each call builds a new client and replaces the static one; bucket is set on this instance,
     * while the client and credentials are static.
     */
    public void init(Context context) {
        MyOSSConfigure configure = new MyOSSConfigure();
        bucket = configure.getBucketName();
        credentialProvider = new OSSPlainTextAKSKCredentialProvider(configure.getAccessKeyId(), configure.getAccessKeySecret());
        //设置网络参数
        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒（注：不是15K）
        conf.setSocketTimeout(15 * 1000); // socket超时15秒（注：不是15K）
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // 传入上下文和初始化OSS对象
        oss = new OSSClient(context, configure.getEndpoint(), credentialProvider, conf);
    }

}
