/*
 * Runs the plugin against a local OssServer. setUp points the OSS system properties at that server
 * and then calls UploadImageExample.start, which sends initOSS. One test checks the plain replies.
 * The other uploads a real file and a missing one, then checks the final events on the host queue.
 * tearDown stops the server and clears the static client held by OssServiceUtil.
 */
package plugin.stdlib.lianqun.group.upload_image;

import static org.junit.Assert.*;

import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.file.*;
import java.util.concurrent.*;

import oss.OssServer;
import plugin.stdlib.lianqun.group.upload_image.oss.OssServiceUtil;

@RunWith(RobolectricTestRunner.class)
public class UploadImagePluginTest {
    private final BlockingQueue<MethodCall> events = new LinkedBlockingQueue<>();
    private BinaryMessenger messenger;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; PUT bodies are stored under the temp folder.
        server = OssServer.start(0, Files.createTempDirectory("oss"));
        System.setProperty("oss.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("oss.bucket", "photos");
        System.setProperty("oss.accessKeyId", "id");
        System.setProperty("oss.accessKeySecret", "secret");
        // Comes after the properties, so initOSS runs with this server's endpoint and credentials.
        messenger = UploadImageExample.start(events);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Without this, the next test's start loop would find the old client, which points at a
        // stopped server, and would return at once.
        OssServiceUtil.setOss(null);
    }

    @Test
    public void answersPlatformVersionAndNotImplemented() {
        assertEquals("Android " + Build.VERSION.RELEASE, messenger.send("upload_image", new MethodCall("getPlatformVersion", null)));
        // An unhandled method must answer notImplemented, which the stub messenger returns as that
        // string.
        assertEquals("notImplemented", messenger.send("upload_image", new MethodCall("delete", null)));
    }

    @Test
    public void initOssThenUploadImageEndsInSuccessOrFailure() throws Exception {
        assertNotNull(OssServiceUtil.getOss());
        // A second initOSS must call success with null; no reply at all would return "noReply".
        assertNull(messenger.send("upload_image", new MethodCall("initOSS", null)));
        UploadImageExample.uploadImage(messenger, "./pom.xml", 7);
        MethodCall event = UploadImageExample.lastEvent(events);
        assertEquals("onSuccess", event.method);
        assertEquals(7, (int) event.argument("id"));
        assertEquals("./pom.xml", event.argument("localPath"));
        assertEquals("pom.xml", event.argument("fileName"));
        byte[] bytes = Files.readAllBytes(Path.of("pom.xml"));
        // The last reported size must equal the whole file's length.
        assertEquals(bytes.length, (long) event.argument("current"));
        // Fetches the returned URL from OssServer and compares bytes, so the URL must name the
        // stored object.
        assertArrayEquals(bytes, new URL(event.<String>argument("url")).openStream().readAllBytes());
        UploadImageExample.uploadImage(messenger, "missing.jpg", 3);
        event = UploadImageExample.lastEvent(events);
        assertEquals("onFailure", event.method);
        // 3 is UploadEum.FAIL's value.
        assertEquals(3, (int) event.argument("upLoadStatus"));
        assertNotNull(event.argument("error"));
    }
}
