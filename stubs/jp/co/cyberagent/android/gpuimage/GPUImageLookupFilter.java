// Stand-in for the GPU image library's lookup filter. The real one renders with OpenGL ES, which
// Robolectric lacks; this one does the same colour lookup on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * A colour lookup table: an 8x8 grid of tiles (64x64 each in the usual 512x512 table). Blue picks
 * the tile, red the column and green the row inside it. Tables of other sizes are scaled to.
 */
public class GPUImageLookupFilter {
    private int[] table;
    private int tableWidth;
    private int tileWidth;
    private int tileHeight;

    /** Takes the lookup image; its pixels are read now, so the bitmap may be recycled later. */
    public void setBitmap(Bitmap lut) {
        tableWidth = lut.getWidth();
        int tableHeight = lut.getHeight();
        tileWidth = tableWidth / 8;
        tileHeight = tableHeight / 8;
        table = new int[tableWidth * tableHeight];
        lut.getPixels(table, 0, tableWidth, 0, 0, tableWidth, tableHeight);
    }

    /** Replaces each ARGB pixel's colour with the table's, keeping its alpha. */
    void apply(int[] pixels) {
        if (table == null) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int red = (p >> 16) & 0xFF;
            int green = (p >> 8) & 0xFF;
            int blue = p & 0xFF;
            // Takes the nearest tile only; the library's shader blends the two nearest tiles by
            // blue.
            int tile = blue >> 2;
            int x = (tile % 8) * tileWidth + red * tileWidth / 256;
            int y = (tile / 8) * tileHeight + green * tileHeight / 256;
            pixels[i] = (p & 0xFF000000) | (table[y * tableWidth + x] & 0x00FFFFFF);
        }
    }
}
