/*
 * Decodes images from a resource, a file, a stream or a URL at reduced size, and draws a bitmap or
 * text onto a new bitmap. Each resize method decodes bounds only, picks the axis with the larger
 * gap to its target (height on a tie), rounds the size ratio on that axis down to a power-of-two
 * sample size, then decodes the pixels with it. The URL methods download twice because the bounds
 * pass consumes the stream, and on an IOException pass the latest stream and connection to
 * release. The two thumbnail methods are synchronized on the class, so neither runs while the
 * other does.
 */
package com.welvavik.meta.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welvavik.hlib.log.Log;
import com.caltelix.data.BaseItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtil {
	/**
	 * resize bitmap image by resource id
	 * @param context
	 * @param image_id
	 * @param target_width
	 * @param target_height
	 * @return Bitmap
	 */
	public static Bitmap resizeBitMapById(Context context, int image_id, int target_width, int target_height) {
		Bitmap bitMapImage = null;

		BitmapFactory.Options optionsImage = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight, allocates
		// no pixels and returns null.
		optionsImage.inJustDecodeBounds = true;
		bitMapImage = BitmapFactory.decodeResource(context.getResources(),
				image_id, optionsImage);

		int sampling_rate = 0;
		int base = 2;
		boolean isFitWidth = false;

		// scale by height when its difference is at least the width's
		if (Math.abs(optionsImage.outHeight - target_height) >= Math.abs(optionsImage.outWidth- target_width)) {
			// isFitWidth set means the sample size is taken from the height ratio below.
			isFitWidth = true;
		}

		/** calcurate resize factor **/
		int img_size = optionsImage.outHeight * optionsImage.outWidth * 2;

		// img_size estimates bytes at two per pixel; this threshold is 1638 (2,097,152 / 1280 in
		// int division), so images of at least 819 pixels are sampled and smaller ones decode at
		// sample 0, which the decoder treats as full size.
		if (img_size >= 1024 * 1024 * 2 / 1280) {
			if (isFitWidth) {
				// The int ratio is rounded down to a power of two: height 1000 with target 240
				// gives 4, and a ratio of 3 gives 2. A source smaller than its target gives ratio
				// 0, log of 0 is negative infinity and the sample becomes 0; a target of 0 on the
				// chosen axis throws ArithmeticException.
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outHeight / target_height)) / Math.log(base)));
			} else {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outWidth / target_width)) / Math.log(base)));
			}
		}

		optionsImage.inJustDecodeBounds = false;
		// Scratch buffer for the decoder; this method gives it 128 bytes, the others 16 KB.
		optionsImage.inTempStorage = new byte[128];

		// Only an exception or an out-of-memory error restarts the decode, each time at twice the
		// sample size. A normal return, even null, ends the loop.
		while (true) {
			try {
				optionsImage.inSampleSize = sampling_rate;
				bitMapImage = BitmapFactory.decodeResource(context.getResources(),
						image_id, optionsImage);
				break;
			} catch (Exception | OutOfMemoryError e) {
				// Math.max lets a failure at sample 0 step to 2, then 4, 8 and so on.
				sampling_rate = Math.max(sampling_rate, 1) * base;
			}
		}

		return bitMapImage;
	}

	/**
	 * resize bitmap image by file
	 * @param file_path
	 * @param target_width
	 * @param target_height
	 * @return Bitmap
	 */
	public static Bitmap resizeBitMapByFile(String file_path, int target_width, int target_height) {
		Bitmap resizedBitmap = null;
		// Halving the targets can double the sample size: height 800 with target 200 uses 800 /
		// 100 = 8 and decodes to 100 rows rather than 200.
		target_width = target_width / 2;
		target_height = target_height / 2;

		BitmapFactory.Options optionsImage = new BitmapFactory.Options();
		optionsImage.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file_path, optionsImage);

		int sampling_rate = 0;
		int base = 2;
		boolean isFitWidth = false;

		// scale by height when its difference is at least the width's
		if (Math.abs(optionsImage.outHeight - target_height) >= Math.abs(optionsImage.outWidth - target_width)) {
			isFitWidth = true;
		}

		/** calculate resize factor **/
		int img_size = optionsImage.outHeight * optionsImage.outWidth * 2;
		// 2,097,152 / 128 is 16,384 bytes, so only images of at least 8,192 pixels, such as 128 by
		// 64, are sampled.
		if (img_size >= 1024 * 1024 * 2 / 128) {
			if (isFitWidth) {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outHeight / target_height)) / Math.log(base)));
			} else {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outWidth / target_width)) / Math.log(base)));
			}
		}

		optionsImage.inJustDecodeBounds = false;
		optionsImage.inTempStorage = new byte[1024 * 16];

		while (true) {
			try {
				optionsImage.inSampleSize = sampling_rate;
				resizedBitmap = BitmapFactory.decodeFile(file_path, optionsImage);
				break;
			} catch (Exception | OutOfMemoryError e) {
				sampling_rate = Math.max(sampling_rate, 1) * base;
			}
		}
		return resizedBitmap;
	}

	/**
	 * resize bitmap image by stream
	 * @param is
	 * @param target_width
	 * @param target_height
	 * @return Bitmap
	 */
	public static Bitmap resizeBitMapByStream(InputStream is, int target_width, int target_height) {
		Bitmap resizedBitmap = null;

		target_width = target_width / 2;
		target_height = target_height / 2;

		BitmapFactory.Options optionsImage = new BitmapFactory.Options();
		optionsImage.inJustDecodeBounds = true;
		byte[] data;
		// The whole stream is buffered because the bounds pass and the pixel decode each need the
		// data from its start; the caller's stream is read to its end and not closed here.
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024 * 16];
			int count;
			while ((count = is.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}
			data = buffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		BitmapFactory.decodeByteArray(data, 0, data.length, optionsImage);

		int sampling_rate = 0;
		int base = 2;
		boolean isFitHeight = false;

		// scale by height when its difference is at least the width's
		if (Math.abs(optionsImage.outHeight - target_height) >= Math.abs(optionsImage.outWidth - target_width)) {
			// isFitHeight plays the role isFitWidth has in the other methods: when set, the sample
			// comes from the height ratio.
			isFitHeight = true;
		}

		/** calculate resize factor **/
		int img_size = optionsImage.outHeight * optionsImage.outWidth * 2;
		if (img_size >= 1024 * 1024 * 2 / 128) {
			if (isFitHeight) {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outHeight / target_height)) / Math.log(base)));
			} else {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outWidth / target_width)) / Math.log(base)));
			}
		}

		optionsImage.inJustDecodeBounds = false;
		optionsImage.inTempStorage = new byte[1024 * 16];

		while (true) {
			try {
				optionsImage.inSampleSize = sampling_rate;
				resizedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, optionsImage);
				break;
			} catch (Exception | OutOfMemoryError e) {
				sampling_rate = Math.max(sampling_rate, 1) * base;
			}
		}
		return resizedBitmap;
	}

	/**
	 * resize bitmap image by URL
	 * @param uri
	 * @param target_width
	 * @param target_height
	 * @return Bitmap
	 */
	public static synchronized Bitmap resizeThumbBitMapByURL(String uri, int target_width, int target_height) {
		Bitmap bitMapImage = null;

		URL url = null;
		HttpURLConnection conn = null;
		InputStream is = null;

		// Each of the three setup steps returns null on failure; only the last has a connection to
		// disconnect.
		try {
			url = new URL(uri);
		} catch (MalformedURLException e) {
			Log.e("Bitmap", "[resizeThumbBitMapByURLItem] Url = new URL(sUrl) open error (1)");
			e.printStackTrace();
			return null;
		}

		// Open connection
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			Log.e("Bitmap", "[resizeThumbBitMapByURLItem] Url.openConnection() error (1)");
			e1.printStackTrace();
			return null;
		}

		try {
			is = conn.getInputStream();
		} catch (IOException e2) {
			Log.e("Bitmap", "[resizeThumbBitMapByURLItem] Url.getInputStream() error (1)");
			conn.disconnect();
			e2.printStackTrace();
			return null;
		}

		target_width = target_width / 2;
		target_height = target_height / 2;

		BitmapFactory.Options optionsImage = new BitmapFactory.Options();
		optionsImage.inJustDecodeBounds = true;
		// The bounds pass reads the stream, so it and the connection are closed and the image is
		// fetched again below.
		BitmapFactory.decodeStream(is, null, optionsImage);


		try {
			is.close();
		} catch (IOException e) {
			  Log.e("Bitmap", "[resizeThumbBitMapByURLItem] input.close(); error (1)");
			  e.printStackTrace();
		}

		conn.disconnect();

		// System.gc only requests a collection before the larger pixel decode.
		System.gc();

		int sampling_rate = 0;
		int base = 2;
		boolean isFitWidth = false;

		// scale by height when its difference is at least the width's
		if (Math.abs(optionsImage.outHeight - target_height) >= Math.abs(optionsImage.outWidth - target_width)) {
			isFitWidth = true;
		}

		/** calcurate resize factor **/
		int img_size = optionsImage.outHeight * optionsImage.outWidth * 2;

		if (img_size >= 1024 * 1024 * 2 / 128) {
			if (isFitWidth) {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outHeight / target_height)) / Math.log(base)));
			} else {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outWidth / target_width)) / Math.log(base)));
			}
		}

		optionsImage.inJustDecodeBounds = false;
		optionsImage.inTempStorage = new byte[1024 * 16];

		try {
			url = new URL(uri);
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			optionsImage.inSampleSize = sampling_rate;
			bitMapImage = BitmapFactory.decodeStream(is, null, optionsImage);

			// A null or empty result triggers one retry over a new connection at twice the sample
			// size; with sampling_rate 0 the retry also asks for 0, which the decoder treats as 1.
			if (bitMapImage == null || bitMapImage.getWidth() <= 0 || bitMapImage.getHeight() <= 0) {
				optionsImage.inSampleSize = sampling_rate * 2;
				conn.disconnect();
				System.gc();
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				bitMapImage = BitmapFactory.decodeStream(is, null, optionsImage);

				if (bitMapImage == null || bitMapImage.getWidth() <= 0 || bitMapImage.getHeight() <= 0) {
					bitMapImage = null;
				}
			}

			is.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
			Log.e("Bitmap", "[resizeThumbBitMapByURLItem] MalformedURLException(2)");
			e.printStackTrace();
		}catch (IOException e) {
	        Log.e("Bitmap", "[resizeThumbBitMapByURLItem] IOException (2)");
	        e.printStackTrace();
	        release(is, conn);
	    }

		System.gc();

		return bitMapImage;
	}

	/**
	 * resize bitmap image by item
	 * @param item
	 * @param target_width
	 * @param target_height
	 * @return Bitmap
	 */
	public static synchronized Bitmap resizeThumbBitMapByURLItem(BaseItem item, int target_width, int target_height) {
	    Bitmap bitMapImage = null;

	    URL url = null;
	    HttpURLConnection conn = null;
	    InputStream is = null;

	    // The address comes from the item, and the same call is made again before the second
	    // download.
	    String sUrl = item.getDynamicMediaUrl(item.mediaUrl,"");

	   	try {
   			url = new URL(sUrl);
	   	} catch (MalformedURLException e) {
	   		Log.e("Bitmap", "[resizeThumbBitMapByURLItem] Url = new URL(sUrl) open error (1)");
	   		e.printStackTrace();
	   		return null;
		}

	    // Open connection
		try {
			conn = (HttpURLConnection)url.openConnection();
		} catch (IOException e1) {
			Log.e("Bitmap", "[resizeThumbBitMapByURLItem] Url.openConnection() error (1)");
			e1.printStackTrace();
			return null;
		}

		try {
			is = conn.getInputStream();
	   	} catch (IOException e2) {
	   		Log.e("Bitmap", "[resizeThumbBitMapByURLItem] Url.getInputStream() error (1)");
	  		conn.disconnect();
	  		e2.printStackTrace();
	  		return null;
		}

		target_width = target_width / 2;
		target_height = target_height / 2;

		BitmapFactory.Options optionsImage = new BitmapFactory.Options();
		optionsImage.inJustDecodeBounds = true;
		// Bounds-only pass; the stream is spent afterwards, hence the close, disconnect and second
		// fetch below.
		BitmapFactory.decodeStream(is, null, optionsImage);


		try {
			is.close();
		} catch (IOException e) {
			  Log.e("Bitmap", "[resizeThumbBitMapByURLItem] input.close(); error (1)");
			  e.printStackTrace();
		}

		conn.disconnect();

		System.gc();

		int sampling_rate = 0;
		int base = 2;
		boolean isFitWidth = false;

		// scale by height when its difference is at least the width's
		if (Math.abs(optionsImage.outHeight - target_height) >= Math.abs(optionsImage.outWidth - target_width)) {
				isFitWidth = true;
		}

		/** calcurate resize factor **/
		int img_size = optionsImage.outHeight * optionsImage.outWidth * 2;

		if (img_size >= 1024 * 1024 * 2 / 128) {
			if (isFitWidth) {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outHeight / target_height)) / Math.log(base)));
			} else {
				sampling_rate = (int) Math.pow(base, Math.floor(Math.log((optionsImage.outWidth / target_width)) / Math.log(base)));
			}
		}

		optionsImage.inJustDecodeBounds = false;
		optionsImage.inTempStorage = new byte[1024 * 16];

		sUrl = item.getDynamicMediaUrl(item.mediaUrl,"");

		try {
			url = new URL(sUrl);
	        conn = (HttpURLConnection)url.openConnection();
	        is = conn.getInputStream();
	        optionsImage.inSampleSize = sampling_rate;
	        bitMapImage = BitmapFactory.decodeStream(is, null, optionsImage);

	        // One retry at double the sample size on a fresh connection, as in
	        // resizeThumbBitMapByURL; a second null or empty result yields null.
	        if (bitMapImage == null || bitMapImage.getWidth() <= 0 || bitMapImage.getHeight() <= 0) {
		        	optionsImage.inSampleSize = sampling_rate*2;
	        		conn.disconnect();
				System.gc();
		        conn = (HttpURLConnection)url.openConnection();
		        is = conn.getInputStream();
			   bitMapImage = BitmapFactory.decodeStream(is, null, optionsImage);

		        if (bitMapImage == null || bitMapImage.getWidth() <= 0 || bitMapImage.getHeight() <= 0) {
		        		bitMapImage = null;
		        }
	        }

	        is.close();
	        conn.disconnect();
	    } catch (MalformedURLException e) {
	        Log.e("Bitmap", "[resizeThumbBitMapByURLItem] MalformedURLException(2)");
	        e.printStackTrace();
	    } catch (IOException e) {
	        Log.e("Bitmap", "[resizeThumbBitMapByURLItem] IOException (2)");
	        e.printStackTrace();
	        release(is, conn);
	    }

		System.gc();

		return bitMapImage;
	}

	/**
	 * resize bitmap image by item
	 * @param item
	 * @param target_width
	 * @param target_height
	 * @return Bitmap
	 */
	public static Bitmap resizeBitMapByURLItem(BaseItem item, int target_width, int target_height) {
		Bitmap bitMapImage = null;
		HttpURLConnection conn = null;
		InputStream is = null;

		// Open connection
		try {
			String sUrl = item.getDynamicMediaUrl(item.mediaUrl,"");
			URL url = new URL(sUrl);

			conn		= (HttpURLConnection)url.openConnection();
			is			= conn.getInputStream();

			{
				target_width = target_width / 2;
				target_height = target_height / 2;

				BitmapFactory.Options optionsImage = new BitmapFactory.Options();
				optionsImage.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, optionsImage);

				// The first stream and connection are closed here, so release after a later
				// failure only sees the second pair.
				is.close();
				conn.disconnect();

				System.gc();

				int sampling_rate = 0;
				int base = 2;
				boolean isFitWidth = false;

				if (Math.abs(optionsImage.outHeight - target_height) >= Math.abs(optionsImage.outWidth - target_width)) {
					isFitWidth = true;
				}

				/** calcurate resize factor **/
				int img_size = optionsImage.outHeight * optionsImage.outWidth * 2;

				if (img_size >= 1024 * 1024 * 2 / 128) {
					if (isFitWidth) {
						sampling_rate = (int) Math.pow(base,
								Math.floor(Math.log((optionsImage.outHeight / target_height)) / Math.log(base)));
					} else {
						sampling_rate = (int) Math.pow(base,
								Math.floor(Math.log((optionsImage.outWidth / target_width)) / Math.log(base)));
					}
				}

				optionsImage.inJustDecodeBounds = false;
				optionsImage.inTempStorage = new byte[1024 * 16];

				sUrl = item.getDynamicMediaUrl(item.mediaUrl,"");

				url = new URL(sUrl);
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				optionsImage.inSampleSize = sampling_rate;
				bitMapImage = BitmapFactory.decodeStream(is, null, optionsImage);

				// Same single retry at twice the sample size, with 0 staying 0.
				if (bitMapImage == null || bitMapImage.getWidth() <= 0 || bitMapImage.getHeight() <= 0) {
					optionsImage.inSampleSize = sampling_rate * 2;
					conn.disconnect();

					System.gc();

					conn = (HttpURLConnection) url.openConnection();
					is = conn.getInputStream();
					bitMapImage = BitmapFactory.decodeStream(is, null, optionsImage);

					if (bitMapImage == null || bitMapImage.getWidth() <= 0  || bitMapImage.getHeight() <= 0) {
						bitMapImage = null;
					}
				}

				is.close();
				conn.disconnect();

				System.gc();
			}
		} catch (IOException e) {
			e.printStackTrace();
			release(is, conn);
		} catch (IndexOutOfBoundsException e) {
			// An IndexOutOfBoundsException is only printed, and whatever bitMapImage holds is
			// returned.
			e.printStackTrace();
		}

		return bitMapImage;
	}

	/**
	 * Closes the stream, then disconnects; either may be null, and a failed close still lets the
	 * disconnect run.
	 */
	private static void release(InputStream is, HttpURLConnection conn) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * DrawTextToBitmap
	 * @param	gContext: Application Cocntext
	 * @param	wnd_w, w: Bitmap Width
	 * @param	wnd_h, h: Bitmap Height
	 * @param	bg_color: backgound color
	 * @param src_bitmap: Source Bitmap
	 * @param	bmp_x: source Bitmap x
	 * @param	bmp_y: source Bitmap y
	 * @param	bmp_w: source Bitmap w
	 * @param	bmp_h: source Bitmap h
	 * @param	gText: Draw Text, character
	 * @param	font_size
	 * @param	text_x: source text x
	 * @param	text_y: source text y
	 * @return Bitmap
	 */
	public static Bitmap drawTextToBitmap(Context gContext, int wnd_w, int wnd_h, int bg_color, 
			Bitmap src_bitmap, int bmp_x, int bmp_y, int bmp_w, int bmp_h,
			String gText, int font_size, int text_x, int text_y) {
	    
		// The window is allocated before the null check, so wnd_w and wnd_h must be positive even
		// when src_bitmap is null, or Bitmap.createBitmap throws IllegalArgumentException.
		Bitmap window = Bitmap.createBitmap( wnd_w, wnd_h, Bitmap.Config.ARGB_8888);

		if (src_bitmap == null) {
			window = null;
		} else {
			Canvas canvas = new Canvas();
			canvas.setBitmap(window);
			
			Paint paint_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint_bg.setColor(bg_color);
			// Fills the whole window with bg_color before anything is drawn on top.
			canvas.drawRect(new Rect(0, 0, wnd_w, wnd_h), paint_bg);
			
			Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			
			Rect img_out = new Rect(0, 0, src_bitmap.getWidth(), src_bitmap.getHeight());
			// The entire source is scaled into this box: a 100 by 50 source drawn with bmp_w 200
			// and bmp_h 100 is doubled.
			Rect img_dst = new Rect(bmp_x, bmp_y, bmp_x + bmp_w, bmp_y + bmp_h);
			canvas.drawBitmap(src_bitmap, img_out, img_dst, null);
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        paint.setStyle(Paint.Style.FILL);
	        paint.setColor(Color.rgb(255, 255, 255));
	        paint.setTextSize(font_size);
	        paint.setTextAlign(Paint.Align.LEFT);
	        // The text is white and left-aligned at text_x, with its baseline 20 pixels above the
	        // bottom edge; wnd_h 120 puts it at y 100.
	        canvas.drawText(gText, text_x, wnd_h - 20, paint);
		}
 
	    return window;
	}
	public static Bitmap makeTextToBitmap(String gText, int w, int h, int font_size, int text_color, int background_color, float scaleX) {
	    
		// w and h must be positive for Bitmap.createBitmap.
		Bitmap window = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(window);
		
		Paint paint_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_bg.setColor(background_color);
		canvas.drawRect(new Rect(0, 0, w, h), paint_bg);
		
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
 	    paint2.setStyle(Paint.Style.FILL);
 	    paint2.setColor(text_color);
 	    paint2.setTextSize(font_size);
 	    paint2.setTextAlign(Paint.Align.LEFT);
 	    // scaleX stretches glyphs horizontally; 1 leaves them unchanged.
 	    paint2.setTextScaleX(scaleX);
 	    // The baseline sits at (h + font_size) / 2 in int division, half a font size below the
 	    // middle, which roughly centres the text: h 40 and font_size 20 give y 30.
 	    canvas.drawText(gText, 0, (h + font_size)/2, paint2);
	    
	    return window;
	}
}
