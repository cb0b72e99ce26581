/*
 * Turns a view into a short burst of squares drawn on a full-size overlay. explode copies the view
 * into a bitmap and takes one pixel from each grid cell as a Particle. All of that view's
 * particles share one ValueAnimator, whose frames invalidate the overlay; onDraw moves, shrinks
 * and fades each particle by its animator's fraction. When that animator ends, its particles are
 * dropped, so several explosions can run side by side.
 */
package com.ff.predictionpundit.app.commons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent view laid over the window's content. explode hides a view and scatters its pixels
 * as small squares that fly outward and fade out.
 */
public class ExplosionField extends View {

    /**
     * The view is cut into GRID x GRID pieces.
     */
    private static final int GRID = 12;
    /**
     * Length of one explosion in milliseconds, the unit ValueAnimator.setDuration takes.
     */
    private static final long DURATION = 1000;

    /**
     * Holds the particles of every running explosion: explode appends, onDraw reads each one, and
     * each end listener removes only its own explosion's share.
     */
    private final List<Particle> mParticles = new ArrayList<>();
    private final Paint mPaint = new Paint();
    private final Random mRandom = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    /**
     * Added last to the content frame, so it draws above the other content children, and sized to
     * fill the whole frame.
     */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    /**
     * A view that has not been laid out yet has no pixels, so it is only hidden.
     */
    public void explode(View view) {
        int width = view.getWidth(), height = view.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Particles are kept in the field's coordinates: the view's window position minus the
            // field's, plus the cell centre.
            int[] fieldLocation = new int[2], viewLocation = new int[2];
            getLocationInWindow(fieldLocation);
            view.getLocationInWindow(viewLocation);

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
            float pieceWidth = width / (float) GRID, pieceHeight = height / (float) GRID;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    Particle particle = new Particle();
                    particle.animator = animator;
                    // Takes the single pixel at the cell's centre, not an average; width 120 gives
                    // pieceWidth 10, so column i=0 reads x=5.
                    particle.color = bitmap.getPixel((int) ((i + 0.5f) * pieceWidth), (int) ((j + 0.5f) * pieceHeight));
                    particle.size = Math.max(pieceWidth, pieceHeight);
                    particle.x = viewLocation[0] - fieldLocation[0] + (i + 0.5f) * pieceWidth;
                    particle.y = viewLocation[1] - fieldLocation[1] + (j + 0.5f) * pieceHeight;
                    // Each piece flies away from the centre, up to twice the view's size.
                    particle.dx = (i + 0.5f - GRID / 2f) * pieceWidth * 4 * mRandom.nextFloat();
                    // As with dx, the pull grows with distance from the middle. With pieceHeight
                    // 10, row 0 gets dy between -220 and 0 and row 6 between 0 and 20, times its
                    // own random factor.
                    particle.dy = (j + 0.5f - GRID / 2f) * pieceHeight * 4 * mRandom.nextFloat();
                    mParticles.add(particle);
                }
            }
            bitmap.recycle();
            animator.addUpdateListener(animation -> invalidate());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Walks backwards so a removal does not shift an unchecked entry into the
                    // current index; other explosions' particles stay.
                    for (int k = mParticles.size() - 1; k >= 0; k--) {
                        if (mParticles.get(k).animator == animation)
                            mParticles.remove(k);
                    }
                    invalidate();
                }
            });
            animator.start();
        }
        // INVISIBLE keeps the view's space in the layout, and the view is hidden even when nothing
        // exploded.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Particle particle : mParticles) {
            float fraction = particle.animator.getAnimatedFraction();
            // The square shrinks and fades as the fraction rises: at 0.5 a 10 px particle is 5 px
            // wide, and an opaque colour gets alpha 127.
            float half = particle.size * (1 - fraction) / 2;
            float x = particle.x + particle.dx * fraction, y = particle.y + particle.dy * fraction;
            mPaint.setColor(particle.color);
            // setColor also takes the alpha from the colour, so the fade must be set after it.
            mPaint.setAlpha((int) (Color.alpha(particle.color) * (1 - fraction)));
            canvas.drawRect(x - half, y - half, x + half, y + half, mPaint);
        }
    }

    private static class Particle {
        ValueAnimator animator;
        int color;
        float x, y, dx, dy, size;
    }
}
