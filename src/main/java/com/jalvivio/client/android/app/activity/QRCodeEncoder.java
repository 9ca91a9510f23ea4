/*
 * Turns a string into a black-and-white barcode Bitmap using ZXing. The constructor records the
 * requested size, resolves the format from a type name, and stores non-empty contents through
 * encodeContents; hasContents then gates encodeAsBitmap. encodeAsBitmap picks a UTF-8 hint only
 * when needed, asks MultiFormatWriter for a bit matrix, and paints each module as an opaque pixel.
 */
package com.jalvivio.client.android.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class QRCodeEncoder {

  /**
   * Integer.MIN_VALUE marks a size not yet set by the constructor.
   */
  public int width = Integer.MIN_VALUE; // holders for the arguments
  public int height = Integer.MIN_VALUE;
  public String contents = null;
  public String displayContents = null;
  public String title = null;
  public BarcodeFormat format = null;
  public boolean hasContents = false;
  
  public QRCodeEncoder() {
  }
  
  public QRCodeEncoder(String contents, Bundle bundle, String type, int widthInPixels, int heightInPixels) {
	    this.height = heightInPixels;
	    this.width = widthInPixels;

	    // Try to get the barcode format
	    format = null;
	    // A null or unrecognised type name leaves format null, which the next check turns into
	    // QR_CODE; for example "CODE_128" resolves to CODE_128, while "qr" throws and falls back
	    // to QR_CODE.
	    if (type != null) {
	      try {
	        format = BarcodeFormat.valueOf(type);
	      } catch (IllegalArgumentException iae) {
	     		
	      }
	    }
	    if (format == null || format == BarcodeFormat.QR_CODE) {
	      this.format = BarcodeFormat.QR_CODE;
	    } 
	    else if (format == BarcodeFormat.CODE_128) {
	      this.format = BarcodeFormat.CODE_128;
	    } 
	    else {
	      encodeContents(contents);
	    }
	    
	    encodeContents(contents);
	    // Empty or null contents leave this.contents null, so hasContents is false and
	    // encodeAsBitmap returns null instead of encoding.
	    hasContents = this.contents != null && this.contents.length() > 0;
	  }

	  public String getContents() {
	    return contents;
	  }

	  public String getDisplayContents() {
	    return displayContents;
	  }

	  public String getTitle() {
	    return title;
	  }

	  public Bitmap encodeAsBitmap() throws WriterException {
	    if (!hasContents)
	      return null;

	    String contentsToEncode = contents;

	    // Characters outside Latin-1 need UTF-8
	    String encoding = null;
	    // Any char above 0xFF sets the UTF-8 hint; all-Latin-1 text passes null hints and the
	    // writer uses its default charset.
	    for (int i = 0; i < contentsToEncode.length(); i++) {
	      if (contentsToEncode.charAt(i) > 0xFF) {
	        encoding = "UTF-8";
	        break;
	      }
	    }
	    Map<EncodeHintType,Object> hints = null;
	    if (encoding != null) {
	      hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
	      hints.put(EncodeHintType.CHARACTER_SET, encoding);
	    }
	    MultiFormatWriter writer = new MultiFormatWriter();
	    BitMatrix result = writer.encode(contentsToEncode, format, width, height, hints);

	    // These locals shadow the requested size fields, so the bitmap takes the matrix's own
	    // dimensions.
	    int width = result.getWidth();
	    int height = result.getHeight();
	    int[] pixels = new int[width * height];
	    for (int y = 0; y < height; y++) {
	      // Pixels are stored row by row; with a width of 3, module (x=1, y=2) lands at index
	      // 2*3+1 = 7.
	      int offset = y * width;
	      for (int x = 0; x < width; x++) {
	        // Set modules become opaque black and unset ones opaque white, both with full alpha.
	        pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
	      }
	    }

	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	    return bitmap;
	  }
	   
	  // Stores non-empty contents as plain text
	  public final void encodeContents(String contents) {
	    if (contents != null && contents.length() > 0) {
	      this.contents = contents;
	      displayContents = contents;
	      title = "Text";
	    }
	  }
}
