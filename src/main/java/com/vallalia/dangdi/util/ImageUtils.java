/*
 * Helpers for images and files: opening assets, saving objects to files with Java serialization,
 * and saving, loading and deleting JPEG images. The image save, load and delete methods pick the
 * same folder, a hidden ".dangdicache" folder under the external storage root, and use the
 * caller's directory only when that root cannot be read (or, for saving, written). The other
 * methods each stand alone: they scale and crop bitmaps to an exact size, draw a Drawable into a
 * new Bitmap, decode a file with a smaller retry when memory runs out, and build a file name from
 * the current time.
 */
package com.vallalia.dangdi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
	

	public static final int SELECT_PICTURE = 5678;
	/**
	 * Returns null instead of throwing when the asset cannot be opened; the caller must close the
	 * stream it gets back.
	 */
	public static InputStream getAssetInputStream(Context context, String path){
		InputStream i = null;
		try {
			i = context.getAssets().open(path);
		} catch (IOException ex) {

		}
		return i;
	}
	
	/**
	 * Exact, case-sensitive match of path against a list of asset names; a null array gives false,
	 * and the loop stops at the first match.
	 */
	public static boolean HasAssertFile(String[] assetPaths , String path){
		boolean has =  false;
		
		if(assetPaths != null){
		
			for(int i = 0;i < assetPaths.length; i ++){
	
				String name = assetPaths[i];
				if(name.equals(path)) {
					has = true;
					break;
				}
			}
		}
		
		return has;
	}
	
	/**
	 * Overwrites fileName with the serialized object; any error is printed and swallowed, so the
	 * caller cannot tell a failed write from a good one.
	 */
	public static void writeObjectFile(String fileName, Object object) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
			objectOut.writeObject(object);
			// Closing the object stream flushes its buffered data into the file; the close in
			// finally then only closes the same file stream a second time.
			objectOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

	}

	// 文件读取
	public static Object loadObjectFile(File file) {
		// Gives null when the file is missing, cannot be read or holds a class that cannot be
		// found, so null does not tell these cases apart.
		Object object = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ObjectInputStream objIn = new ObjectInputStream(in);
			try {
				object = objIn.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			objIn.close();
		}  catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return object;
	}
	
	
	/**
	 * Uses the same folder rule as GetImageFromsd, except that when the root is readable only the
	 * cache folder is tried, never path; whether the delete succeeded is not reported.
	 */
	public static void DeleteSdImage(File path , String name){
		
		File temp = Environment.getExternalStorageDirectory(); // 获取根目录
		File folder;
		File file;
		
		if(temp.canRead() == false){
			folder = path;
			file = new File(folder, name);
			
			if(file.exists()){
				file.delete();
			}

			return;
		}
	
		folder = new File(temp + "/.dangdicache");		
		file = new File(folder,name);
		
		if(file.exists()){
			file.delete();
		}
	}
	
	// 获取图片
	public static Bitmap GetImageFromsd(File path, String name) {
		// Looks in root/.dangdicache first and then in path; returns null when neither holds the
		// file or when decoding fails.
		Bitmap img = null;
		
		File temp = Environment.getExternalStorageDirectory(); // 获取根目录
		File folder;
		File file;
		
		if(temp.canRead() == false){
			folder = path;
			file = new File(folder, name);
			
			if(file.exists()){
		         return decodeBitmap(file.getAbsolutePath());
			}else{
				return img;
			}
		}
	
		folder = new File(temp + "/.dangdicache");		
		file = new File(folder,name);
		
		// Falls back to the caller's folder for files that were saved there while external storage
		// could not be written.
		if(file.exists() == false){
			folder = path;
			file = new File(folder, name);
		}
		
		if (file.exists()) {
				return decodeBitmap(file.getAbsolutePath());
		} 
		
		
		return img;
	}

	// 图片存储sd卡
	public static File SaveImageTosd(Bitmap bitmap, File path, String name) {
		
		File outputImagePath = null;
		
		
		File temp = Environment.getExternalStorageDirectory(); // 获取根目录

		try {

			File folder;
			File file;

			// This checks canWrite, while loading and deleting check canRead, so a readable but
			// unwritable root saves into path and still finds the file through the fallback
			// lookup.
			if(temp.canWrite() == false){
				
				folder = path;
				
				if(folder.exists() == false){
					// mkdir creates only the last folder level; if a parent is missing,
					// createNewFile throws, and the catch returns null.
					folder.mkdir();
				}
				
				file = new File(folder,name);
				file.createNewFile();
				
				outputImagePath = file;
				
				// With a null bitmap an empty file is still created and returned.
				if (bitmap != null && file != null && file.canWrite()) {
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					// JPEG at quality 100; transparency in the bitmap is lost.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					fileOutputStream.close();
				}
				
				return outputImagePath;
			}
			
			folder = new File(temp + "/.dangdicache");

			// 如果该文件夹不存在，则进行创建
			if (folder.exists() == false) {
				folder.mkdir();// 创建文件夹
			}
			
			file = new File(folder,name);
			file.createNewFile();
			
			outputImagePath = file;
			
			if (bitmap != null && file != null && file.canWrite()) {
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				fileOutputStream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			outputImagePath = null;
		}
		
		return outputImagePath;
	}
	
	
    /**
     * Without rotation the source bitmap is kept; the rotation overload below recycles it.
     */
    public static Bitmap bitmapToExactFit(Bitmap src, int dstWidth, int dstHeight) {
        return bitmapToExactFit(src, dstWidth, dstHeight, 0, false);
    }
    
    public static Bitmap bitmapToExactFit(Bitmap src, int dstWidth, int dstHeight, int rotation) {
        return bitmapToExactFit(src, dstWidth, dstHeight, rotation, true);
    }
    
    public static Bitmap bitmapToExactFit(Bitmap src, int dstWidth, int dstHeight, int rotation, boolean recycle) {
        Matrix m = new Matrix();
        
        int orgWidth = src.getWidth();
        int orgHeight = src.getHeight();
        // Takes the larger of the two scale ratios so the scaled image covers both target sides.
        // For example, 400x300 to 200x200 gives ratios 0.5 and 0.667, scales to 267x200, and crops
        // 200x200 starting at x = floor(67/2) = 33, y = 0.
        float s = (float) dstWidth / orgWidth;
        float s2 = (float) dstHeight / orgHeight;
        float s3 = s > s2 ? s : s2;
        Bitmap bitmap = Bitmap.createScaledBitmap(src, (int) Math.ceil(s3 * orgWidth), (int) Math.ceil(s3 * orgHeight), true);
        // createScaledBitmap can return src itself when the size does not change, so src is
        // recycled only when a new bitmap was made.
        if (recycle && bitmap != src) {
            src.recycle();
        }

        int scaledWidth = bitmap.getWidth();
        int scaledHeight = bitmap.getHeight();
        int cropedX = (int) Math.floor((scaledWidth - dstWidth) / 2.0);
        if (cropedX < 0) cropedX = 0;
        int cropedY = (int) Math.floor((scaledHeight - dstHeight) / 2.0);
        if (cropedY < 0) cropedY = 0;
        // createBitmap applies the rotation to the cropped region, so at 90 or 270 degrees the
        // result is dstHeight wide and dstWidth high.
        m.postRotate(rotation);
        
        Bitmap cropedBitmap = Bitmap.createBitmap(bitmap, cropedX, cropedY, dstWidth, dstHeight, m, true);
        
        // createBitmap can hand back the same instance when the whole bitmap is taken with no
        // transform; recycling it then would destroy the result.
        if (bitmap != cropedBitmap) {
            bitmap.recycle();
        }
        
        return cropedBitmap;
    }

	/**
	 * Depth first, clears each background's callback and then empties every ViewGroup after its
	 * children have been visited; only background drawables are cleared.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {  
        int width = drawable.getIntrinsicWidth();   
        int height = drawable.getIntrinsicHeight();   
        // Opaque drawables get RGB_565 (2 bytes per pixel), others ARGB_8888 so alpha survives;
        // drawables with no intrinsic size report -1, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, 
        		drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(bitmap);   
        drawable.setBounds(0, 0, width, height);  
        drawable.draw(canvas);   
        return bitmap;  
    } 
	
	/**
	 * Decodes at full size first; on OutOfMemoryError it retries with RGB_565 and inSampleSize 2,
	 * e.g. 4000x3000 becomes 2000x1500, a quarter of the pixels; null if the retry also fails or
	 * the file cannot be decoded.
	 */
	public static Bitmap decodeBitmap(String upLoadPic) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			Bitmap bmp = BitmapFactory.decodeFile(upLoadPic, options);
			return bmp;
		} catch (OutOfMemoryError e) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inSampleSize = 2;

				Bitmap bmp = BitmapFactory.decodeFile(upLoadPic, options);
				return bmp;
			} catch (OutOfMemoryError e2) {
				return null;
			}
		}
	}
	
	
    // 返回时间字符串
    public static String createImageName() {
        // Pattern comes from the string resource, in the default locale; two calls within the
        // pattern's smallest unit give the same name, so a save would overwrite the earlier file.
        String name = null;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(QunarApp.context().getString(R.string.Time_fomate));
        name = sdf.format(date);
        return name;
    }

}
