/* Stand-in for recyclerview-animators 2.x's SlideInRightAnimator (only other versions are served): added items
 * slide in from the right edge of the screen. */
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.animation.Interpolator;

public class SlideInRightAnimator extends BaseItemAnimator {

    public SlideInRightAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    protected void preAnimateAdd(View view) {
        view.setTranslationX(view.getRootView().getWidth());
    }
}
