package mobi.zendanix.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * Images packed with the SDK's classes, by their class-path path.
 */
public class ResourceLoader {

	private static Bitmap loadBitmap(String path) {
		InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(path);
		return in == null ? null : BitmapFactory.decodeStream(in);
	}

	public static BitmapDrawable getBitmapDrawable(String path) {
		return new BitmapDrawable(loadBitmap(path));
	}

	/**
	 * A bitmap without a nine-patch chunk is given as a plain bitmap drawable.
	 */
	public static Drawable getNinePatchDrawable(String path) {
		Bitmap bitmap = loadBitmap(path);
		byte[] chunk = bitmap == null ? null : bitmap.getNinePatchChunk();
		if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
			return new BitmapDrawable(bitmap);
		}
		return new NinePatchDrawable(null, bitmap, chunk, new Rect(), null);
	}
}
