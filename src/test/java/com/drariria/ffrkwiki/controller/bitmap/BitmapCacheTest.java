/*
 * Covers three parts of bitmap handling: the shared BitmapCache must not return a bitmap that was
 * recycled after being added, LruCacheImpl must size entries so that a small cache evicts, and
 * FileBitmapSource must close its first stream when it reopens the file for another pass.
 */
package com.drariria.ffrkwiki.controller.bitmap;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.drariria.ffrkwiki.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    private static Bitmap icon() {
        // 96 x 96 pixels at 4 bytes each (ARGB_8888) is 36,864 bytes, the 36 KB noted.
        return Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888); // 36 KB
    }

    @Test
    public void aRecycledBitmapIsNotHandedOut() {
        BitmapCache cache = BitmapCache.getInstance();
        Bitmap kept = icon();
        Bitmap recycled = icon();
        cache.addBitmapToMemoryCache("a1", kept);
        cache.addBitmapToMemoryCache("b1", recycled);
        recycled.recycle();
        assertSame(kept, cache.getBitmapFromMemCache("a1"));
        assertNull(cache.getBitmapFromMemCache("b1"));
    }

    @Test
    public void iconsCountInKilobytesSoTheCacheEvicts() {
        // With each icon counted as 36 KB, two fit in 100 (72) but a third would reach 108;
        // reading "1" leaves "2" as the least recently used entry, so "2" is the one evicted.
        LruCacheImpl cache = new LruCacheImpl(100);
        Bitmap first = icon();
        cache.put("1", first);
        cache.put("2", icon());
        assertSame(first, cache.get("1"));
        cache.put("3", icon());
        assertNull(cache.get("2"));
    }

    @Test
    public void aFileReopenedForTheSecondDecodePassClosesTheFirstStream() throws Exception {
        File file = File.createTempFile("icon", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), TestData.png());
        FileBitmapSource source = new FileBitmapSource(file.getPath());
        InputStream first = source.getInputStream();
        source.resetStream();
        assertNotSame(first, source.getInputStream());
        // Reading the old stream throws, which shows that resetStream closed it rather than
        // leaving it open.
        assertThrows(IOException.class, first::read);
        source.closeStream();
    }
}
