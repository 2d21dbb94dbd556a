/*
 * Plays the Dart side of the upload_image channel. It registers the plugin on a stub messenger
 * whose host collects every call the plugin sends in a queue, then sends initOSS. It fires
 * uploadImage calls and drains the queue until each upload's final event. The run test takes
 * comma-separated paths from the files property, sends every upload with ids 0, 1, 2 in order, and
 * only then waits.
 */
package plugin.stdlib.lianqun.group.upload_image;

import android.content.Context;

import io.flutter.plugin.common.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.Map;
import java.util.concurrent.*;

import plugin.stdlib.lianqun.group.upload_image.oss.OssServiceUtil;

/** The start: the Flutter app's part, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageExample {

    /** Registers the plugin and sends initOSS as the app does, then waits up to 10 s for the client. */
    static BinaryMessenger start(BlockingQueue<MethodCall> events) throws InterruptedException {
        // events::add is the host, so each invokeMethod from the plugin lands in the queue on the
        // thread that made it.
        BinaryMessenger messenger = new BinaryMessenger(events::add);
        UploadImagePlugin.registerWith(new PluginRegistry.Registrar() {
            public BinaryMessenger messenger() {
                return messenger;
            }

            public Context context() {
                return RuntimeEnvironment.getApplication();
            }
        });
        messenger.send("upload_image", new MethodCall("initOSS", null));
        // Polls every 10 ms at most 1000 times. If the client never appears, it still returns
        // normally, and the caller must notice the null client.
        for (int i = 0; i < 1000 && OssServiceUtil.getOss() == null; i++) {
            Thread.sleep(10);
        }
        return messenger;
    }

    static void uploadImage(BinaryMessenger messenger, String filePath, int id) {
        // fileKey is the bare file name, so "/tmp/a.jpg" uploads as "images/a.jpg". A null
        // filePath throws NullPointerException in new File before anything is sent.
        messenger.send("upload_image", new MethodCall("uploadImage", Map.of("filePath", filePath,
                "fileKey", new File(filePath).getName(), "remotePath", "images", "id", id)));
    }

    /** Prints events up to the one that ends an upload, and returns it. */
    static MethodCall lastEvent(BlockingQueue<MethodCall> events) throws InterruptedException {
        MethodCall event;
        do {
            // poll gives null after 30 s with no event, and the next line then throws
            // NullPointerException; that is how a stalled upload fails.
            event = events.poll(30, TimeUnit.SECONDS);
            System.out.println(event.method + " " + event.arguments);
        } while (event.method.equals("onProgress"));
        return event;
    }

    @Test
    public void run() throws Exception {
        BlockingQueue<MethodCall> events = new LinkedBlockingQueue<>();
        BinaryMessenger messenger = start(events);
        System.out.println(messenger.send("upload_image", new MethodCall("getPlatformVersion", null)));
        // The files property is required; without it, getProperty gives null and split throws.
        String[] files = System.getProperty("files").split(",");
        for (int i = 0; i < files.length; i++) {
            uploadImage(messenger, files[i], i);
        }
        // Takes one final event per file, not matched by id, so uploads may finish in any order.
        for (String file : files) {
            lastEvent(events);
        }
    }
}
