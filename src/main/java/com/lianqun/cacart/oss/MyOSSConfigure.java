/*
 * Reads the OSS endpoint, bucket and key pair from JVM system properties on every call, so an
 * unset property gives null.
 */
package com.lianqun.cacart.oss;

public class MyOSSConfigure {
    public String getEndpoint() {
        return System.getProperty("oss.endpoint");
    }

    public String getBucketName() {
        return System.getProperty("oss.bucket");
    }

    public String getAccessKeyId() {
        return System.getProperty("oss.accessKeyId");
    }

    public String getAccessKeySecret() {
        return System.getProperty("oss.accessKeySecret");
    }
}
