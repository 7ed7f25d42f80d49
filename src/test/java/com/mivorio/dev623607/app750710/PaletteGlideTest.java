/*
 * Exercises the Glide pieces around palettes. PaletteResourceDecoder turns an image or an encoded
 * palette into a Palette, and PaletteEncoder writes one back. PaletteTarget hands a palette to a
 * listener, TintedImageTarget tints and squares drawables, and the manifest supplies the Glide
 * module. One decoder, built in a field, handles every input; the round-trip case shows that the
 * encoded form begins with byte 0 while ordinary images still decode.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Animatable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PaletteGlideTest
{
    /**
     * The bitmap decoder gets Glide's pool adapter, which keeps no bitmaps, and asks for
     * ARGB_8888, so every decode allocates fresh full-colour bitmaps.
     */
    private final PaletteResourceDecoder decoder = new PaletteResourceDecoder(new PaletteStreamDecoder(),
        new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888));

    private Palette decode(InputStream in) throws IOException
    {
        // SIZE_ORIGINAL on both sides decodes at full size; get returns the decoded object, which
        // is cast to Palette.
        return (Palette) decoder.decode(in, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }

    private Palette decodeAsset(String name) throws IOException
    {
        // Assets sit under PhotoIndexTest.PHOTOS, so the names passed here are file names in that
        // folder.
        return decode(RuntimeEnvironment.getApplication().getAssets().open(PhotoIndexTest.PHOTOS + name));
    }

    @Test
    public void anImageDecodesToAPaletteOfItsColour() throws IOException
    {
        Palette palette = decodeAsset("green.jpg");
        assertFalse(palette.getSwatches().isEmpty());
        int rgb = palette.getDominantSwatch().getRgb();
        // Green above twice the red shows the dominant swatch reflects the image rather than some
        // default colour.
        assertTrue(Color.green(rgb) > 2 * Color.red(rgb));
        // Eight matches the PaletteTargets constants.
        assertEquals(8, palette.getTargets().size());
    }

    @Test
    public void aWhiteImageThatTheDefaultFilterEmptiesStillGetsASwatch() throws IOException
    {
        Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x40 all-white PNG. Palette's default filter drops near-white colours, so without
        // extra handling this image would yield no swatches.
        white.compress(Bitmap.CompressFormat.PNG, 100, png);

        Palette palette = decode(new ByteArrayInputStream(png.toByteArray()));
        // Exactly one swatch is expected, and it is near white: its blue component is above 240 of
        // 255.
        assertEquals(1, palette.getSwatches().size());
        assertTrue(Color.blue(palette.getSwatches().get(0).getRgb()) > 240);
    }

    @Test
    public void anEncodedPaletteDecodesToTheSameSwatchesAndTargets() throws IOException
    {
        Palette palette = decodeAsset("amber.jpg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new PaletteEncoder(new PaletteStreamEncoder()).encode(new SimpleResource<>(palette), out));
        // The encoded bytes begin with 0, the marker that tells the decoder it is reading a stored
        // palette.
        assertEquals(0, out.toByteArray()[0]);

        Palette back = decode(new ByteArrayInputStream(out.toByteArray()));
        // Swatches, targets and the swatch chosen for a target all survive the round trip
        // unchanged.
        assertEquals(palette.getSwatches(), back.getSwatches());
        assertEquals(palette.getTargets(), back.getTargets());
        assertEquals(palette.getSwatchForTarget(PaletteTargets.FIRST), back.getSwatchForTarget(PaletteTargets.FIRST));

        try
        {
            // These bytes start with the 0 marker, but the rest is not a palette, so decoding must
            // throw IOException rather than return a result.
            decode(new ByteArrayInputStream(new byte[]{0, 1, 2, 3}));
            fail();
        }
        catch (IOException expected)
        {
            // bytes after the palette marker that are no palette
        }
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsThePaletteOn() throws IOException
    {
        // One-element arrays let the anonymous callbacks store results that the test reads
        // afterwards.
        final Palette[] received = new Palette[1];
        PaletteTarget target = new PaletteTarget(new PaletteListener()
        {
            @Override
            public void onPaletteLoaded(Palette palette)
            {
                received[0] = palette;
            }
        });
        final int[] size = new int[2];
        target.getSize(new SizeReadyCallback()
        {
            @Override
            public void onSizeReady(int width, int height)
            {
                size[0] = width;
                size[1] = height;
            }
        });
        // getSize reports SIZE_ORIGINAL for both sides, so Glide decodes without scaling.
        assertEquals(Target.SIZE_ORIGINAL, size[0]);
        assertEquals(Target.SIZE_ORIGINAL, size[1]);

        Palette palette = decodeAsset("red.jpg");
        // With no animation passed, the listener must receive the very same Palette object.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    /** A still Glide drawable of a given size that records its colour filter. */
    private static final class StillDrawable extends GlideDrawable
    {
        private final int width;
        private final int height;
        /**
         * Package-visible so the test can read the last filter the target applied.
         */
        ColorFilter filter;

        StillDrawable(int width, int height)
        {
            this.width = width;
            this.height = height;
        }

        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int loopCount) { }
        @Override public void start() { }
        @Override public void stop() { }
        @Override public boolean isRunning() { return false; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return 0; }
    }

    @Test
    public void tintedTargetFiltersSquaresNearlySquareStillsAndRetints()
    {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A square 100x100 view, which the squaring check compares the drawable against.
        view.layout(0, 0, 100, 100);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        TintedImageTarget target = new TintedImageTarget(view, grey);
        // A load with no placeholder shows nothing and does not fail on the tint.
        target.onLoadStarted(null);
        assertTrue(view.getDrawable() == null);

        // Aspect 100 to 104 (1.04) counts as nearly square and is wrapped in a SquaringDrawable;
        // 100 to 106 (1.06) below does not.
        StillDrawable nearlySquare = new StillDrawable(100, 104);
        target.onResourceReady(nearlySquare, null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        ColorFilter first = nearlySquare.filter;
        // The tint reaches the underlying drawable, not only the wrapper around it.
        assertTrue(first != null);

        target.setColorMatrix(new ColorMatrix());
        // Changing the matrix applies a new filter to the drawable already on screen.
        assertNotSame(first, nearlySquare.filter);

        StillDrawable tall = new StillDrawable(100, 106);
        target.onResourceReady(tall, null);
        // Not squared, so the view holds the drawable itself.
        assertSame(tall, view.getDrawable());
    }

    @Test
    public void glideFindsTheModuleThatAsksForArgb8888() throws Exception
    {
        // ManifestParser reads GlideModule entries from the manifest metadata, and exactly one is
        // expected.
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication());
        modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), builder);

        // GlideBuilder offers no getter, so the private decodeFormat field is read by reflection;
        // if Glide renamed that field, getDeclaredField would throw NoSuchFieldException.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }
}
