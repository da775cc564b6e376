/*
 * Pager page that previews one wallpaper, either from a local image path or from a remote
 * MyWallpaperInfo. For a remote wallpaper, updateImage schedules ImageLoadRunnable on the launcher
 * loader thread. run() resumes a download of the big image into a .tmp file with an HTTP Range
 * request, scales it up to screen height if shorter, saves it as JPEG, records the path and posts
 * the bitmap to the UI thread. isCurrentPage gates the download and stops the copy loop once the
 * page is no longer current.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperPreviewFragment extends BaseFragment implements Runnable {

	ImageView imageView;

	private String imagePath;

	MyWallpaperInfo wallpaperInfo;
	HttpURLConnection connection;
	ImageLoader previewLoader;
	/**
	 * Passed to ImageLoader.displayUrl; it is 1 while loading and 16 after the image is recycled.
	 */
	private int loadState = -1;
	private Object lock = new Object();

	private ExecutorService executor;

	public WallpaperPreviewFragment(MyWallpaperInfo wallpaperInfo) {
		super();
		this.wallpaperInfo = wallpaperInfo;
		executor = Executors.newFixedThreadPool(1);
	}

	private HashMap<String, String> pathCache = new HashMap<String, String>();

	/**
	 * True when this fragment's index in the activity's list equals the activity's current
	 * position. run() downloads only then and leaves the copy loop when it turns false.
	 */
	boolean isCurrentPage;

	private long parseContentLength(String range) {

		// Parses the total after the slash, so "bytes 100-999/1000" gives 1000. Null, empty or
		// unparsable values such as "*" give -1.
		if (range == null || (range != null && range.length() == 0)) {
			return -1;
		} else {
			String str = range
					.substring(range.indexOf("/") + 1, range.length());
			try {
				return Long.valueOf(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	}

	/**
	 * 打开链接
	 * 
	 * @param url
	 *            URL
	 * @return URLConnection
	 * @throws IOException
	 */
	private HttpURLConnection openConnection(Context context,
			URL url) throws IOException {
		HttpURLConnection connection;
		Boolean bool = null;

		// With a proxy reported for the activity, the host and port come from system properties on
		// API 14 and later, or from android.net.Proxy for the given context on older versions;
		// otherwise the connection is direct.
		bool = LauncherUtils.getProxy(getActivity()) != null;

		if (bool) {
			Proxy proxy = null;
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
		connection.setConnectTimeout(15 * 1000);
		return connection;
	}

	/**
	 * Returns this fragment's position in the list by equality, or -1 when the list is null or
	 * does not contain it.
	 */
	public int indexInList(List<Fragment> views) {

		int index = -1;

		if (views != null) {
			index = views.indexOf(this);
		}

		return index;
	}

	public InputStream openRangeStream(Context context, String url,
			long range) {
		InputStream inputStream = null;

		try {
			URL u = new URL(url);
			connection = openConnection(context, u);
			// Requests bytes from the offset to the end; offset 2048 sends "bytes=2048-". The
			// connection stays in the field so run() can read its headers and response code.
			connection.setRequestProperty("RANGE",
					String.format("bytes=%d-", range));
			inputStream = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	@Override
	protected void initViews() {
		previewLoader = new ImageLoader(getActivity());
		imageView = (ImageView) findView(R.id.iv_fragment_wallpaper_preview);
		previewLoader.addListener(new WallpaperSaveListener(this));

	}

	@Override
	protected void initData() {
		// Depends on initViews having already created previewLoader and imageView.
		updateImage();

	}

	boolean bigImageReady;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wallpaper_preview;
	}

	public void updateImage() {
		// Compares this page's index in the activity's fragment list with the activity's current
		// position.
		int index = indexInList(((WallpaperPreviewActivity) getActivity())
				.initRootView());
		if (index != ((WallpaperPreviewActivity) getActivity())
				.getCurrentPosition()) {
			isCurrentPage = false;
		} else {
			isCurrentPage = true;
		}
		DebugLog.log("wallpaper preview fragment --- >" + imageView.getDrawable());
		// The remote branch loads through ImageLoadRunnable; the local branch shows imagePath
		// directly with the loader in local mode.
		loadState = 1;
		if (wallpaperInfo != null) {
			previewLoader.setLocalMode(false);
			previewLoader.setPlaceholderRes(0);
			previewLoader.setShowProgress(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LauncherModel.runOnLoaderThread(new ImageLoadRunnable(this));

		} else {
			previewLoader.setLocalMode(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			previewLoader.displayUrl(imagePath, imageView, loadState);
		}
	}

	public void recycleImage() {
		// Marks the image as recycled. Only a BitmapDrawable's bitmap is recycled; other drawables
		// are just detached.
		loadState = 16;
		Drawable d = imageView.getDrawable();

		if (d != null && d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			DebugLog.log("recycle_b");
			b.recycle();
		}

		imageView.setImageDrawable(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.log("wallpaper preview fragment destroy ? ---- >");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Frees the preview bitmap along with the view and clears isCurrentPage, so a running copy
		// loop in run() stops after its current chunk.
		recycleImage();
		isCurrentPage = false;

	}

	private static boolean debugEnabled = false;

	@Override
	public void run() {
		try {
			// The final file is <id>.jpg in brwallpaper; partial data goes to <id>.jpg.tmp in
			// wallpapercache, and its length is the resume offset.
			String fileName = wallpaperInfo.getId() + ".jpg";

			String path = wallpaperInfo.getBigImage();

			File file = new File(Environment.getExternalStorageDirectory()
					+ "/jalvaza_download/shangcheng/brwallpaper/" + fileName);
			File tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/jalvaza_download/shangcheng/wallpapercache/" + fileName + ".tmp");
			if (isCurrentPage) {
				int index = indexInList(((WallpaperPreviewActivity) getActivity())
						.initRootView());
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}
				// resume the download where the temp file ends
				long range = tempFile.length();
				// For example, a 300,000-byte temp file requests bytes=300000-.
				InputStream inputStream = openRangeStream(getActivity(), path, range);

				// total comes from the Content-Range total, or failing that from Content-Length.
				// It stays -1 when neither header is present.
				long total = -1;
				String value = connection.getHeaderField("Content-Range");
				if (value != null) {
					total = parseContentLength(value);
				} else {
					value = connection.getHeaderField("Content-Length");
					if (value != null) {
						total = Long.valueOf(value);
					}
				}
				// An existing final file longer than the reported total, or one whose range
				// request gave no stream, is shown straight away without downloading.
				if (file.exists() && (file.length() > total || inputStream == null)) {
					// The existing image is decoded and shown only while this page is still the
					// activity's current one.
					if (index == ((WallpaperPreviewActivity) getActivity())
							.getCurrentPosition()) {
						Bitmap bitmap = BitmapFactory.decodeFile(file
								.getAbsolutePath());
						bigImageReady = true;
						getActivity().runOnUiThread(new PreviewUpdateRunnable(this, bitmap, file));
					}

				} else {
					// Mode "rwd" writes file content to the device synchronously on every write.
					RandomAccessFile raf = new RandomAccessFile(tempFile, "rwd");
					// A 200 instead of a partial response means the server sent the whole file, so
					// the temp file is truncated and writing restarts at offset 0.
					if (range > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						range = 0;
						raf.setLength(0);
					}
					raf.seek(range);
					int len = 0;
					// Reads in 512 KB chunks. The loop also ends when isCurrentPage turns false,
					// leaving a partial temp file to resume from later.
					byte data[] = new byte[1024 * 512];
					while ((len = inputStream.read(data)) != -1
							&& isCurrentPage) {
						raf.write(data, 0, len);
						range += len;
						raf.seek(range);
					}
					if (connection != null) {
						connection.disconnect();
					}
					raf.close();
					DebugLog.log("loadwallpaper 1 --- >" + index + " "
							+ isCurrentPage + " " + total + " " + range);

					// The download is complete when the written length reaches total; with total
					// -1 any length passes.
					if (range >= total) {
						OutputStream fileOutputStream = new FileOutputStream(
								file);
						Bitmap scaledBitmap = BitmapFactory.decodeFile(tempFile
								.getAbsolutePath());
						// An image shorter than the screen is scaled by screenHeight/height on
						// both axes. For example, height 960 on a 1920 screen gives scale 0.5, so
						// 1080x960 becomes 2160x1920.
						float scale = 1;
						if (scaledBitmap.getHeight() < LauncherUtils
								.getScreenHeight(getActivity())) {

							scale = ((float) scaledBitmap.getHeight())
									/ LauncherUtils.getScreenHeight(getActivity());
							scaledBitmap = Bitmap.createScaledBitmap(
									scaledBitmap,
									(int) (scaledBitmap.getWidth() / scale),
									(int) (scaledBitmap.getHeight() / scale),
									true);

						}
						// Saved as JPEG at quality 90; bigImageReady is set only when compression
						// succeeds.
						if (scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
								fileOutputStream)) {
							fileOutputStream.close();
							bigImageReady = true;
							scaledBitmap.recycle();

						}
						// Records the saved path on the info object, where getFilePath() later
						// returns it.
						wallpaperInfo.setFilePath(file.getAbsolutePath());
						// Re-reads the saved file and posts it for display only if this page is
						// still current.
						if (index == ((WallpaperPreviewActivity) getActivity())
								.getCurrentPosition()) {
							Bitmap bitmap = BitmapFactory.decodeFile(file
									.getAbsolutePath());
							getActivity().runOnUiThread(new ShowBitmapRunnable(this, bitmap));

						}
					} else {
						// The copy stopped before total; the temp file keeps its bytes for a later
						// resume.
						bigImageReady = false;

					}
				}
			}
		} catch (Exception e) {
			// Any exception is only logged; nothing is shown and bigImageReady keeps its previous
			// value.
			e.printStackTrace();
			DebugLog.log("check wallpaper preview 1 --- >" + isCurrentPage
					+ " " + e);
		}
	}

}
