/*
 * Fades and slides ViewPager pages by their distance from the selected slot, measured after the
 * pager's right padding. Pages a full width or more away are hidden, centred ones fully shown, and
 * pages in between partly faded.
 */
package com.github.PrisaRia.circularbarpager.library.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeViewPagerTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float rightMargin = ((ViewPager) page.getParent()).getPaddingRight(),
                pageOffset = (position - (rightMargin / page.getWidth()));

        if (pageOffset <= -1.0f || pageOffset >= 1.0f) {
            page.setAlpha(0.0f);
            page.setTranslationX(0.0f);
        } else if (pageOffset < 0.0001f && pageOffset > -0.0001f) {
            page.setAlpha(1.0f);
            page.setTranslationX(0.0f);
        } else if (pageOffset <= 0.0f || pageOffset <= 1.0f) {
            // Fade the page out as it moves away from the centre, taking the page margin into account
            float pageFraction = pageOffset / (1 - (-(float) ((ViewPager) page.getParent()).getPageMargin() / page.getWidth()));
            // With zero page margin and a pageOffset of -0.25, pageFraction is -0.25, so alpha is
            // 0.75 and the page shifts right by a sixth of its width.
            page.setAlpha(pageFraction <= 0.0f ? pageFraction + 1.0f : 1.0f - pageFraction);
            page.setTranslationX(-pageOffset * (page.getWidth() / 1.5f));
        }
    }
}
