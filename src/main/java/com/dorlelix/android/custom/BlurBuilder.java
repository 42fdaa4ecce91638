package com.dorlelix.android.custom;

import android.content.Context;
import android.graphics.Bitmap;

/*the dreamscape images of the play screen*/
public class BlurBuilder {

    /*the image scaled down by bitmapScale, then blurred over blurRadius pixels (box blur, both ways)*/
    public static Bitmap getSizedBM(Context context, float bitmapScale, float blurRadius, Bitmap image) {
        // At least one pixel each way, so a tiny image or a large scale still gives a bitmap. 1080
        // / 4 gives 270.
        int width = Math.max(1, Math.round(image.getWidth() / bitmapScale));
        int height = Math.max(1, Math.round(image.getHeight() / bitmapScale));
        // Copied to a mutable ARGB_8888 bitmap so that setPixels below is allowed and pixels
        // unpack as ARGB.
        Bitmap sized = Bitmap.createScaledBitmap(image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius shrinks with the image: blurRadius 20 at scale 4 blurs over 5 pixels. A
        // radius of 0 leaves the pixels as they were.
        int radius = Math.round(blurRadius / bitmapScale);
        int[] pixels = new int[width * height];
        sized.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass runs along rows (step 1, rows width apart), the second along columns
        // (step width, columns 1 apart).
        pixels = blur(blur(pixels, width, height, radius, 1, width), height, width, radius, width, 1);
        sized.setPixels(pixels, 0, width, 0, 0, width, height);
        return sized;
    }

    /*averages each pixel with its neighbours along one axis: lines of length `length`, `step` apart inside a line*/
    private static int[] blur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[pixels.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, and count shrinks with it, so edge pixels
                // average fewer neighbours.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int p = pixels[line * lineStep + j * step];
                    // An unsigned shift, because a signed one would carry a high alpha's sign bit
                    // into the sum.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                // Integer division rounds each channel down.
                out[line * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
        return out;
    }
}
