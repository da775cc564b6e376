/*
 * Produces one wallpaper bitmap for a list position and hands it to a Handler, after a short
 * delay. It first decodes a previously downloaded file in the external-storage wallpaper folder,
 * named from the id and file name. If that is missing or fails to decode, it fetches the URL over
 * HTTP, using the configured proxy when there is one, saves the body to that file and decodes it.
 * The result goes out as message 10086 with the position in arg1 and the bitmap, possibly null, in
 * obj. cancel() sets a flag that is checked between steps and disconnects the open connection.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class WallpaperLoader implements CancelableRunnable {
    /**
     * Prefix for the file name; 0 means no prefix.
     */
    private int index;
    private int sampleSize;
    private String url;
    /**
     * When true, decodeBitmap picks a sample size from the image's pixel count; when false it
     * decodes at full size.
     */
    private boolean useSampling = true;
    private boolean cancelled;
    private String fileName = "";
    private android.content.Context context;
    /**
     * Selects the file extension in run(): 1 gives .png and any other value gives .jpg. The
     * constructor always sets 2.
     */
    private int type;
    private Handler handler;
    private String tag = WallpaperLoader.class.getSimpleName();
    /**
     * Milliseconds that run() sleeps first, so a cancel() arriving within that time skips all disk
     * and network work.
     */
    private int delay = 400;
    /**
     * Adapter position returned as arg1 of the result message.
     */
    private int position;

    /**
     * Set by openStream and read by WallpaperLoaderCancelTask, which disconnects it from another
     * thread.
     */
    HttpURLConnection connection;

    public WallpaperLoader(android.content.Context context, int position, int id, String fileName, int sampleSize, String url, boolean useSampling, Handler handler) {
        this.index = id;
        this.position = position;
        this.fileName = fileName;
        this.url = url;
        this.sampleSize = sampleSize;
        this.type = 2;
        this.handler = handler;
        this.context = context;
        this.useSampling = useSampling;
    }

    /**
     * saveAndDecode
     *
     * @param inputStream inputstream
     * @param localPath   localPath
     * @param sampleSize  sampleSize
     * @return bitmap
     * @throws IOException IOException
     */
    private Bitmap saveAndDecode(InputStream inputStream,
                                 String localPath, int sampleSize) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory()
                + "/jalvaza_download/shangcheng/brwallpaper/");
        File file2 = new File(Environment.getExternalStorageDirectory()
                + "/jalvaza_download/shangcheng/brwallpaper/", ".nomedia");

        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        // Streams into a file named by dropping the extension from localPath (for example
        // /x/12abc.jpg gives /x/12abc), then renames it to localPath. localPath must contain a
        // dot, or substring throws.
        String tmpnameString = localPath.substring(0, localPath.lastIndexOf("."));
        File tmpFile = new File(tmpnameString);
        if (!tmpFile.exists()) {
            tmpFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(tmpFile));
        int len = 0;
        byte data[] = new byte[1024];
        // Copies the whole response body in 1 KB chunks until the end of the stream.
        while ((len = inputStream.read(data)) != -1) {
            bos.write(data, 0, len);
        }
        tmpFile.renameTo(new File(localPath));
        bos.flush();
        bos.close();
        // Decodes the saved file with the same sampling policy used for files already on disk. A
        // null result logs the id.
        Bitmap b = decodeBitmap(localPath, useSampling);
        if (b == null)
            log("" + index);
        return b;
    }

    /**
     * decodeSampled
     *
     * @param localPath  localPath
     * @param sampleSize sampleSize
     * @return bitmap
     */
    private static Bitmap decodeSampled(String localPath, int sampleSize) {
        // Decodes with a fixed sample size. On OutOfMemoryError it retries recursively with the
        // size one larger, for example 6 then 7, until a decode succeeds or returns null.
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(localPath, options);
        } catch (OutOfMemoryError e) {
            bitmap = decodeSampled(localPath, (sampleSize + 1));
        }
        return bitmap;
    }

    /**
     * decodeBitmap
     *
     * @param localPath   localPath
     * @param useSampling useSampling
     * @return bitmap
     */
    private static Bitmap decodeBitmap(String localPath, boolean useSampling) {
        // The sample size comes from the pixel count h*w read in a bounds pass. Under 400,000
        // pixels decodes at full size; over 3,600,000 uses 6; over 2,500,000 uses 5; over
        // 1,600,000 uses 4; over 400,000 uses 2. For example, 1080x1920 is 2,073,600 pixels, so it
        // decodes with sample size 4, giving 270x480.
        Bitmap bitmap;
        try {
            if (useSampling) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(localPath, options);
                int h = options.outHeight;
                int w = options.outWidth;
                options.inJustDecodeBounds = false;
                if (h * w < 400 * 1000) {
                    bitmap = BitmapFactory.decodeFile(localPath, options);
                } else if (h * w > 1800 * 2000) {
                    options.inSampleSize = 6;
                    bitmap = BitmapFactory.decodeFile(localPath, options);
                } else if (h * w > 1250 * 2000) {
                    options.inSampleSize = 5;
                    bitmap = BitmapFactory.decodeFile(localPath, options);
                } else if (h * w > 1000 * 1600) {
                    options.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeFile(localPath, options);
                } else if (h * w > 600 * 1500) {
                    options.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeFile(localPath, options);
                } else if (h * w > 400 * 1000) {
                    options.inSampleSize = 2;
                    bitmap = BitmapFactory.decodeFile(localPath, options);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(localPath);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Any OutOfMemoryError falls back to decodeSampled starting at sample size 6, which
            // grows the size further on repeated failures.
            bitmap = decodeSampled(localPath, 6);
        }
        return bitmap;

    }

    /**
     * @param url URL
     * @return URLConnection
     * @throws IOException
     */
    private HttpURLConnection openConnection(
            android.content.Context context,
            URL url) throws IOException {
        // When LauncherUtils reports a proxy, the host and port come from the http.proxyHost and
        // http.proxyPort system properties on API 14 and later, or from android.net.Proxy on older
        // versions. If no host is found, the proxy object from LauncherUtils is used as is.
        HttpURLConnection connection;
        Boolean bool = false;
        Proxy proxy;
        proxy = LauncherUtils.getProxy(context);
        bool = proxy != null;

        if (bool) {
            String host = null;
            String port = null;
            if (Build.VERSION.SDK_INT >= 14) {
                host = System.getProperties().getProperty("http.proxyHost");
                port = System.getProperties().getProperty("http.proxyPort");
            } else {
                host = android.net.Proxy.getHost(context);
                port = android.net.Proxy.getPort(context) + "";
            }
            if (host != null) {
                InetSocketAddress sa = InetSocketAddress.createUnresolved(host,
                        Integer.valueOf(port));
                proxy = new Proxy(Proxy.Type.HTTP, sa);
            }
            connection = (HttpURLConnection) url.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        connection.setRequestMethod("GET");
        // Sets a 15-second connect timeout; no read timeout is set.
        connection.setConnectTimeout(15 * 1000);
        return connection;
    }

    /**
     * @param bitmap bitmap
     */
    private void sendResult(Bitmap bitmap) {
        Message message = new Message();
        // Code 10086 marks a loader result for the handler.
        message.what = 10086;
        message.arg1 = position;
        message.obj = bitmap;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * log
     *
     * @param msg msg
     */
    private void log(String msg) {
        System.out.println("info:" + msg);
    }

    /**
     * getIndex
     *
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the response body only for HTTP 200. Any other status or any exception returns null.
     */
    public InputStream openStream(android.content.Context context, String url) {
        try
        {
            URL u = new URL(url);
            connection = openConnection(context, u);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return connection.getInputStream();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void cancel() {
        // The flag stops run() at its next check. Disconnecting runs on a separate thread through
        // WallpaperLoaderCancelTask, so cancel() returns without waiting for it.
        cancelled = true;
        if (connection != null)
            new Thread(new WallpaperLoaderCancelTask(WallpaperLoader.this)).start();
    }

    @Override
    public void run() {
        // An interrupted sleep is ignored, and the cancel check below still runs.
        if (delay != 0) {
            try {
                java.lang.Thread.sleep(delay);
            } catch (Exception e) {
            }
        }
        if (!cancelled && url != null) {
            String filePath = "";
            Bitmap decodeBitmap = null;
            String path = Environment.getExternalStorageDirectory() + "/jalvaza_download/shangcheng/brwallpaper/";
            // Builds the path as folder + index + fileName, leaving out the index when it is 0,
            // then adds .png for type 1 or .jpg otherwise. For example, index 12, fileName abc and
            // type 2 give .../brwallpaper/12abc.jpg.
            if (type == 1) {
                if (index != 0) {
                    filePath = path + index + fileName;
                } else {
                    filePath = path + fileName;
                }
                if (!filePath.endsWith(".png")) {
                    filePath = filePath + ".png";
                }
            } else if (type == 2) {
                if (index != 0) {
                    filePath = path + index + fileName;
                } else {
                    filePath = path + fileName;
                }
                if (!filePath.endsWith(".jpg")) {
                    filePath = filePath + ".jpg";
                }
            } else {
                if (index != 0) {
                    filePath = path + index + fileName;
                } else {
                    filePath = path + fileName;
                }
                if (!filePath.endsWith(".jpg")) {
                    filePath = filePath + ".jpg";
                }
            }

            File file = new File(filePath);
            // A file already on disk is decoded first; the network is used only when that gives no
            // bitmap.
            if (file.exists()) {
                decodeBitmap = decodeBitmap(filePath, useSampling);
            }
            DebugLog.log("wallpaper loader --- >" + file + " " + decodeBitmap + " " + cancelled);

            InputStream inputStream;
            if (decodeBitmap == null) {
                try {
                    // If openStream returns null, saveAndDecode throws on read, and the catch
                    // below handles it.
                    inputStream = openStream(context, url);
                    decodeBitmap = saveAndDecode(inputStream, filePath,
                            sampleSize);

                    // After the download, a result is sent only if the loader was not cancelled;
                    // the stream is closed in both branches.
                    if (!cancelled) {
                        try {
                            if (decodeBitmap == null) {
                                decodeBitmap = BitmapFactory
                                        .decodeStream(inputStream);
                            }
                        } catch (OutOfMemoryError e) {

                        }
                        inputStream.close();
                        if (!cancelled) {
                            if (handler != null) {
                                sendResult(decodeBitmap);
                            }
                        }
                    } else {
                        inputStream.close();
                    }

                } catch (Exception e) {
                    // On any failure the file at the final path is deleted so a broken file is not
                    // decoded later. The handler still gets a result with whatever bitmap was
                    // decoded, which is often null.
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                    if (!cancelled) {
                        if (handler != null) {
                            sendResult(decodeBitmap);
                        }
                    }
                }
            } else {
                // A bitmap was decoded from the file on disk, so it is reported without touching
                // the network.
                if (!cancelled) {
                    if (handler != null) {
                        sendResult(decodeBitmap);
                    }
                }
            }
        }
    }

}
