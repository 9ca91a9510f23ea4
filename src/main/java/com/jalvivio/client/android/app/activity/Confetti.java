/*
 * Plays a celebration screen. Half a second after creation, an image appears, rocked by a rotation
 * animator and moved by the move animation, while a confetti stream falls from just above the
 * container. When the move animation ends, the success text and the layout below it appear, and
 * tapping the skip text leaves the screen as a back press would. The activity is its own
 * ConfettoGenerator, so each piece the stream needs comes from generateConfetto, which cycles
 * through the drawable names in confetti_images and alternates full-size and small passes.
 */
package com.jalvivio.client.android.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.jalvivio.client.android.app.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Confetti extends Activity implements ConfettoGenerator {
    public ImageView confettiImage;
    public TextView successText, skipText;
    public LinearLayout linearLayout;
    public ViewGroup container;
    public ConfettiManager confettiManager;
    public Animation moveAnimation;
    /**
     * This is the position in the confetti_images array for the next piece, and it wraps back to 0
     * after the last entry.
     */
    public int imageIndex = 0;
    public int confettoSize;
    /**
     * The flag flips after each full pass through the image list; while it is true, pieces are
     * scaled to 25 px instead of confettoSize.
     */
    public boolean smallMode = false;
    /**
     * Every stream started by the delayed runnable is kept here, and the list is only ever added
     * to.
     */
    public final List<ConfettiManager> streams = new ArrayList<>();
    public AnimatorSet rotationAnimatorSet;
    public int slowVelocity;
    public int normalVelocity;
    public Resources resources;
    public int[] colors;
    public int gold;
    public int goldMed;
    public int goldLight;
    public int goldDark;
    public Bitmap confettoBitmap;
    public Typeface primaryTypeface, secondaryTypeface;
    public InputStream primaryFontStream, secondaryFontStream;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confetti);
        resources = getResources();
        container = findViewById(R.id.container);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        getActionBar().hide();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // The image is sized from the screen: a 2000 by 1080 px display gives an image 500 px tall
        // (25%) and 378 px wide (35%).
        int imageHeight = (int) (screenHeight * .25);
        confettoSize = resources.getDimensionPixelSize(R.dimen.big_confetti_size);
        slowVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        normalVelocity = resources.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        confettiImage = findViewById(R.id.ivconfettiimage);
        confettiImage.getLayoutParams().height = imageHeight;
        confettiImage.getLayoutParams().width = (int) (screenWidth * .35);
        findViewById(R.id.pendulum);
        successText = findViewById(R.id.tvSuccess);
        skipText = findViewById(R.id.tvSkip);
        findViewById(R.id.underlineView);
        linearLayout = findViewById(R.id.llLayout);
        colors = new int[]{goldDark, goldMed, gold, goldLight};
        String primaryFont = getResources().getString(R.string.primary_font);
        String secondaryFont = getResources().getString(R.string.secondary_font);

        AssetManager assetManager = getResources().getAssets();
        // An empty font name skips this step. Opening the asset only tests that it exists, and any
        // failure leaves the skip text in its default typeface.
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                primaryFontStream = assetManager.open(primaryFont);
                primaryFontStream.close();
                if (primaryFontStream != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), primaryFont);
                    skipText.setTypeface(primaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same check applies the secondary font, but to the success text.
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                secondaryFontStream = assetManager.open(secondaryFont);
                secondaryFontStream.close();
                if (secondaryFontStream != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFont);
                    successText.setTypeface(secondaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rotationAnimatorSet = new AnimatorSet();
        // One 2000 ms run swings the image through 15, 0, -15 and 15 degrees, then back to 0.
        rotationAnimatorSet.playTogether(ObjectAnimator.ofFloat(confettiImage, "rotation", 15, 0, -15, 15, 0));
        rotationAnimatorSet.setDuration(2000);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) successText.getLayoutParams();
        // Top padding equal to the image height pushes the success text below the image.
        successText.setPadding(0, imageHeight, 0, 0);
        successText.setLayoutParams(params);
        confettiManager = createConfettiManager();
        moveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        Handler handler = new Handler();
        // After 500 ms, the image becomes visible, both animations start together and one confetti
        // stream begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                confettiImage.setVisibility(View.VISIBLE);
                rotationAnimatorSet.start();
                confettiImage.startAnimation(moveAnimation);
                streams.add(generateStream());
            }
        }, 500);

        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {
                // The success text and the linear layout appear only once the move animation has
                // finished.
                successText.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through onBackPressed, which here only calls the superclass, so the
                // activity closes as it would on the back key.
                Confetti.this.onBackPressed();
            }
        });

    }

    public final ConfettiManager createConfettiManager() {
        // The source is a horizontal line at y = -confettoSize spanning the container's width as
        // measured at call time, so pieces enter from just above the top edge. The horizontal
        // velocity is 0 with a deviation of slowVelocity, the vertical velocity is normalVelocity
        // with a deviation of slowVelocity, and touch is off so taps do not catch pieces.
        ConfettiSource confettiSource = new ConfettiSource(0, -confettoSize, container.getWidth(), -confettoSize);
        return new ConfettiManager(this, this, confettiSource, container)
                .setVelocityX(0, slowVelocity)
                .setVelocityY(normalVelocity, slowVelocity)
                .setRotationalVelocity(100, 90)
                .setTouchEnabled(false);
    }

    @Override
    public Confetto generateConfetto(Random random) {
        BitmapConfetto confetto = null;
        // The array is re-read on every call. A name that maps to no drawable leaves imageIndex
        // unchanged, so the same name is tried again on the next call.
        String[] confettiList = resources.getStringArray(R.array.confetti_images);
        int resId = getResourceId(confettiList[imageIndex]);
        if (resId != -1 && resId != 0) {
            int size = confettoSize;
            if (smallMode) {
                // Small mode uses 25 px for this pass only; confettoSize keeps its original value.
                size = 25;
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            confettoBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
            confetto = new BitmapConfetto(confettoBitmap);
            // With three names, sizes run big, big, big, then small, small, small, then big again,
            // because the flag flips each time the index wraps to 0.
            if (imageIndex == confettiList.length - 1) {
                imageIndex = 0;
                smallMode = smallMode == true ? false : true;
            } else
                imageIndex++;
        }

        // When no new piece was built, the most recently scaled bitmap is reused.
        return confetto == null ? new BitmapConfetto(confettoBitmap) : confetto;
    }

    public ConfettiManager generateStream() {
        // The stream starts with no pieces and emits 20 per second for 3000 ms, about 60 confetti
        // in all; animate() starts it and returns its manager.
        return createConfettiManager()
                .setNumInitialCount(0)
                .setEmissionDuration(3000L)
                .setEmissionRate(20.0F)
                .animate();
    }

    /**
     * getIdentifier returns 0, not -1, for an unknown name, so generateConfetto checks for both
     * 0 and -1.
     */
    public int getResourceId(String iconName) {
        // The value stays -1 only if getIdentifier throws.
        int resourceId = -1;
        try {
            resourceId = getResources().getIdentifier(iconName, "drawable", getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
