/*
 * Unit tests for the app's small view and utility classes, each built against a plain activity:
 * tinting, the sliding panel, texture-size capture, menu icon tinting, the shared shadow drawable,
 * colour maths, bit flags, animation helpers and activity lookup. The tests that check drawn
 * pixels use Robolectric's native graphics mode so the bitmaps hold real colours. BitmapDecoder's
 * static limits are shared with PhotoIndexTest, so the texture test resets them to 0 in finally.
 */
package com.mivorio.dev623607.app750710;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.MenuBuilder;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsHelpersTest
{
    /**
     * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds an AttributeSet holding only the one attribute given, as a layout would pass it to a
     * view constructor.
     */
    private static AttributeSet attrs(int attr, String value)
    {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    @Test
    public void tintableImageViewTintsFromAColourOrAStateListThatFollowsTheState()
    {
        TintableImageView inline = new TintableImageView(activity, attrs(R.attr.tintColor, "#FF0000"));
        // A plain colour becomes a fixed SRC_IN colour filter.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), inline.getColorFilter());

        TintableImageView stateful = new TintableImageView(activity,
            attrs(R.attr.tintColor, "@android:color/primary_text_dark"));
        ColorStateList list = activity.getColorStateList(android.R.color.primary_text_dark);
        // The expected colour is looked up for the view's current drawable state, here enabled.
        int enabled = list.getColorForState(stateful.getDrawableState(), 0);
        assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());

        stateful.setEnabled(false);
        int disabled = list.getColorForState(stateful.getDrawableState(), 0);
        // Enabled and disabled colours differ, so a filter left at the first colour would fail the
        // next check.
        assertNotEquals(enabled, disabled);
        assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
    }

    @Test
    public void slidingPanelExpandsAtTheBottomAndCollapsesAnimatedOrAtOnce()
    {
        RelativeLayout parent = new RelativeLayout(activity);
        SlidingPanel panel = new SlidingPanel(activity, attrs(R.attr.slideDuration, "120"));
        panel.setMinimumHeight(40);
        parent.addView(panel);
        panel.setExpanded(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // RelativeLayout.TRUE is -1: the expanded panel's layout params align it to the parent's
        // bottom.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) panel.getLayoutParams())
            .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Not laid out, so nothing is on screen: it goes at once.
        panel.setExpanded(false, true);
        assertEquals(View.GONE, panel.getVisibility());

        activity.setContentView(parent);
        panel.setExpanded(true, false);
        // Once in the content view and idled, the panel is attached and laid out, so the next
        // collapse animates.
        shadowOf(getMainLooper()).idle();
        panel.setExpanded(false, true);
        assertEquals(120, panel.getAnimation().getDuration());
        // During the 120 ms animation taken from slideDuration the panel is still VISIBLE; it
        // becomes GONE only after the looper moves past the end.
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        SlidingPanel unset = new SlidingPanel(activity, Robolectric.buildAttributeSet().build());
        parent.addView(unset);
        unset.setExpanded(true, true);
        // Without slideDuration the animation lasts 300 ms.
        assertEquals(300, unset.getAnimation().getDuration());
    }

    @Test
    public void maxTextureSizeIsReadOnceFromAnAcceleratedCanvasOnly()
    {
        // Anonymous Canvas that claims hardware acceleration and reports limits of 2048 by 4096.
        Canvas accelerated = new Canvas()
        {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 2048; }
            @Override public int getMaximumBitmapHeight() { return 4096; }
        };
        try
        {
            MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(activity, null);
            software.onDraw(new Canvas());
            // A software canvas leaves the static limit at 0.
            assertEquals(0, BitmapDecoder.maxWidth);

            MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
            // LinearLayout skips onDraw by default, so the layout must clear willNotDraw until it
            // has read the limits; setting it again afterwards is what makes the read happen once.
            assertFalse(layout.willNotDraw());
            layout.onDraw(accelerated);
            assertEquals(2048, BitmapDecoder.maxWidth);
            assertEquals(4096, BitmapDecoder.maxHeight);
            assertTrue(layout.willNotDraw());
        }
        finally
        {
            BitmapDecoder.maxWidth = 0;
            BitmapDecoder.maxHeight = 0;
        }
    }

    private static Bitmap draw(Drawable drawable, int width, int height)
    {
        // Renders the drawable into a new ARGB bitmap of the given size so single pixels can be
        // checked.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuIconTinterTintsTheIcon()
    {
        MenuItem item = new MenuBuilder(activity).add("Share").setIcon(R.drawable.ic_share_black_24dp);
        MenuIconTinter.tintIcon(item, Color.RED);
        // The centre pixel of the 24x24 icon must come out pure red after tinting.
        assertEquals(Color.RED, draw(item.getIcon(), 24, 24).getPixel(12, 12));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shadowIsOneSharedDrawableThatDarkensToTheBottom()
    {
        Drawable shadow = ShadowDrawables.buildShadowDrawable();
        // Repeated calls return the same instance.
        assertSame(shadow, ShadowDrawables.buildShadowDrawable());
        Bitmap bitmap = draw(shadow, 4, 100);
        // The top row is fully transparent and alpha grows downwards: row 50 is more transparent
        // than row 99.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 0)));
        assertTrue(Color.alpha(bitmap.getPixel(2, 50)) < Color.alpha(bitmap.getPixel(2, 99)));
    }

    @Test
    public void ciede2000MatchesPublishedReferencePairs()
    {
        double[][][] pairs = {
            {{50, 2.6772, -79.7751}, {50, 0, -82.7485}, {2.0425}},
            {{50, 0, 0}, {50, -1, 2}, {2.3669}},
            {{50, 2.49, -0.001}, {50, -2.49, 0.0009}, {7.1792}},
            {{50, 2.5, 0}, {73, 25, -18}, {27.1492}},
            {{60.2574, -34.0099, 36.2677}, {60.4626, -34.1751, 39.4387}, {1.2644}},
        };
        for (double[][] pair : pairs)
        {
            // Each row holds two Lab colours and their expected colour difference, checked to
            // within 0.0001.
            assertEquals(pair[2][0], ColorUtils.ciede2000(pair[0], pair[1]), 0.0001);
        }
        // A colour compared with itself gives exactly 0.
        assertEquals(0, ColorUtils.ciede2000(pairs[0][0], pairs[0][0]), 0);
    }

    @Test
    public void darkenAndIsDark()
    {
        // Each 0xFF channel becomes 0xCC, 255 to 204 or 80 percent, and the result is opaque
        // although the input alpha was 0x80.
        assertEquals(0xFFCCCCCC, ColorUtils.darken(0x80FFFFFF));
        assertTrue(ColorUtils.isDark(Color.rgb(128, 128, 128)));
        // Grey 128 counts as dark and grey 131 doesn't, so the threshold lies between them.
        assertFalse(ColorUtils.isDark(Color.rgb(131, 131, 131)));
    }

    @Test
    public void bitFlagsTestsBitThree()
    {
        // 12 is binary 1100, with bit 3 (value 8) set; 4 is 100, without it.
        assertTrue(BitFlags.isBit8Set(12));
        assertFalse(BitFlags.isBit8Set(4));
    }

    @Test
    public void animationStarterSkipsGoneViewsAndHidingListenerHides()
    {
        View shown = new View(activity);
        Animation fade = new AlphaAnimation(1, 0);
        new AnimationStarter(shown, fade).run();
        assertSame(fade, shown.getAnimation());

        View gone = new View(activity);
        gone.setVisibility(View.GONE);
        // A GONE view is given no animation.
        new AnimationStarter(gone, fade).run();
        assertNull(gone.getAnimation());

        // When the animation ends, the listener sets the view GONE.
        new ViewHidingAnimationListener(shown).onAnimationEnd(fade);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void activityLookupFindsTheScreenInTheClassList()
    {
        // The photo screen is found at index 1; a context that is not a listed activity gives -1.
        assertEquals(1, ActivityLookup.findActivityIndex(PhotoScreenTest.openAt(0).get()));
        assertEquals(-1, ActivityLookup.findActivityIndex(RuntimeEnvironment.getApplication()));
    }
}
