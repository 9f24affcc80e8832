package nl.pelrano.transportapp.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.github.PrisaRia.circularbarpager.library.CircularBar;
import com.github.PrisaRia.circularbarpager.library.CircularBarPager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static animation helpers; each call starts its animation at once and keeps no state between
 * calls.
 */
public class C14Animate {

    /**
     * @param view The container of the component.
     * @param left The start value of the animation.
     * @param right The end value of the animation.
     * @param animationDuration The duration of the animation.
     * @param animationType The animated property.
     * @param reverse Whether start and end values are swapped.
     */
    public static void animateFloatToggle(View view, float left, float right, long animationDuration, String animationType, boolean reverse) {
        // With reverse true the same call plays the reverse way, so one call site can toggle
        // both directions.
        if(reverse) {
            float tmpLeft = right;
            right = left;
            left = tmpLeft;
        }

        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view, animationType, left, right);

        // Plays once with no repeat.
        animator.setRepeatCount(0);

        animator.setDuration(animationDuration).start();

    }

    /**
     * Slide fold.
     * @param view the view
     * @param percent the percent
     * @param animationDuration the animation duration
     * @param resources the resources
     */
    public static void slideUpUntil(final View view, float percent, int animationDuration, Resources resources) {
        // Start offset puts the view's top on the parent's bottom edge; e.g. parent 1000 px, top
        // 200 gives 800.
        int startScroll = ((ViewGroup) view.getParent()).getHeight() - view.getTop();
        // Percent is clamped to 0..100 before use.
        if(percent > 100) percent = 100;
        if(percent < 0) percent = 0;
        // End offset keeps (100 - percent)% of the start; 800 px at 25% ends at 600, at 100% it
        // ends at 0.
        float endScroll = Math.abs(startScroll - ((startScroll / 100.0f) * percent));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", startScroll, endScroll)
        );
        animatorSet.setDuration(animationDuration).start();
    }

    /**
     * Maps a 0..100 percent to a rotation around 0. With pie 2 and 180 degrees: 0 gives -90, 50
     * gives 0, 75 gives 45 - 1.8 = 43.2, 100 gives 90.
     */
    private static float getCircleRotateDegree(int pie, int rotateDegree, float percent) {
        final float maxPieDegree = 100f; // The percent when the pie is full
        float progressDegree = maxPieDegree / pie; // The percent covered by a single pie
        float rotateFactor = rotateDegree / 100f; // Degrees per percent
        float rotateDegreeStart = 0;

        // We limit the number between 0 and 100
        if(percent < 0) percent = 0f;
        if(percent > 100) percent = 100f;

        // The difference between the current percent and the pie percent
        float percentDiff = Math.abs(progressDegree - percent);

        float angleABS = percentDiff * rotateFactor;
        // A sine correction subtracted from the linear angle; it is close to 0 at the ends and
        // equals one unit when percentDiff is half of progressDegree.
        float angleOS = getPercentToDegreeOffset(progressDegree, percentDiff, rotateFactor);

        // At exactly progressDegree neither branch runs and the result stays 0.
        if(percent < progressDegree) {
            rotateDegreeStart =  rotateDegreeStart - angleABS + angleOS;
        } else if(percent > progressDegree) {
            rotateDegreeStart =  rotateDegreeStart + angleABS - angleOS;
        }

        return rotateDegreeStart;
    }
    /**
     * If percentDiff is 0 the ratio is infinite and the sine, and so the offset, becomes 0.
     */
    private static float getPercentToDegreeOffset(float progressDegree, float percentDiff, float unit) {
        double angleSinSegment = progressDegree / percentDiff;
        return unit * (float) Math.sin(Math.PI / angleSinSegment);
    }

    /**
     * Helper to calculate the percents relative to the highest bar.
     * @param barPercents the bar percents
     * @return the relative percents
     */
    public static List<Float> helperRelativeHeightsBarToPercent(List<Float> barPercents) {
        // An empty list throws NoSuchElementException from Collections.max.
        float maxPercent;
        List<Float> returnPercents = new ArrayList<>();

        // We get the highest percent to know what is the max
        maxPercent = Collections.max(barPercents);

        // We loop every percent and get the new relative percent on the highest value
        for(int i = 0, l = barPercents.size();i < l;i++) {
            // The highest bar maps to 100; e.g. [20, 40, 80] gives [25, 50, 100]. If the highest
            // is 0 the float results are NaN or infinite, with no exception.
            returnPercents.add((barPercents.get(i) * 100.0f) / maxPercent);
        }

        return returnPercents;
    }

    /**
     * Helper to rotate the top circle of the bar.
     * @param imageView the image view
     * @param arcPercentDegree the arc percent
     * @param animationDuration the animation duration
     */
    public static void helperRotateImageViewTopCircle(ImageView imageView, float arcPercentDegree, int animationDuration) {
        // Every call starts from -90 degrees, not from the previous end angle.
        float currentCircleDegree = -90;
        float degree;

        degree = getCircleRotateDegree(2, 180, arcPercentDegree);

        // Pivot is the horizontal center and bottom edge of the image.
        RotateAnimation rotateAnimation = new RotateAnimation(
            currentCircleDegree, degree,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 1f
        );
        rotateAnimation.setDuration(animationDuration);
        // Fill-after on both the rotation and the set keeps the end angle once the animation
        // stops.
        rotateAnimation.setFillAfter(true);

        AnimationSet imageViewHalfCircle = new AnimationSet(true);
        imageViewHalfCircle.setInterpolator(new AccelerateDecelerateInterpolator());
        imageViewHalfCircle.setFillAfter(true);
        imageViewHalfCircle.setFillEnabled(true);
        imageViewHalfCircle.addAnimation(rotateAnimation);

        imageView.startAnimation(imageViewHalfCircle);
    }

    /**
     * Animate the progress indicator and set its colors.
     *
     * @param circularBarPager the pager holding the bar
     * @param progressMax the maximum progress
     * @param progress the current progress
     * @param animationDuration the animation duration
     * @param reachedArcColor the reached arc color
     * @param outlineArcColor the outline arc color
     * @param fillColor the fill color
     */
    public static void helperSetProgressIndicator(CircularBarPager circularBarPager, int progressMax, int progress, int animationDuration, int reachedArcColor, int outlineArcColor, int fillColor) {
        CircularBar circularBar = circularBarPager.getCircularBar();

        // E.g. 3 of 8 is 37.5%, rounded to 38.
        int progressPercent = Math.round(((float) progress / progressMax) * 100);

        // The bar always animates from 0 to ten times the rounded percent, so 38% becomes 380.
        circularBar.animateProgress(0, progressPercent * 10, animationDuration);
        circularBar.setCircleFillColor(fillColor);
        circularBar.setClockwiseOutlineArcColor(outlineArcColor);
        circularBar.setClockwiseReachedArcColor(reachedArcColor);
    }

    /**
     * Flip an icon around the Y axis and change the image.
     *
     * @param elm the image view
     * @param newDrawable the new image
     * @param animationDuration the animation duration
     */
    public static void iconFlipYAndChange(final ImageView elm, final Drawable newDrawable, int animationDuration) {
        AnimatorSet flipAnimation = new AnimatorSet();

        ObjectAnimator firstHalf = ObjectAnimator.ofFloat(elm, "rotationY", 0f, 90f);
        ObjectAnimator secondHalf = ObjectAnimator.ofFloat(elm, "rotationY", 90f, 0f);
        flipAnimation.playSequentially(firstHalf, secondHalf);

        // AnimatorSet.setDuration applies to every child, so each half lasts this long and the
        // full flip takes twice as long.
        long halfDuration = animationDuration;

        flipAnimation.setDuration(halfDuration).start();

        // The image is swapped when the first half ends, with the view edge-on at 90 degrees, so
        // the change is not seen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                elm.setImageDrawable(newDrawable);
            }
        }, halfDuration);

    }
}
