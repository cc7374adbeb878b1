// Stand-in for Fragment Animations' MoveAnimation (com.labo.kaji:fragmentanimations), because it is
// not served: a fragment entering or leaving slides one view length in the given direction.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    public static Animation create(int direction, boolean enter, long duration) {
        float dx = direction == LEFT ? -1 : direction == RIGHT ? 1 : 0;
        float dy = direction == UP ? -1 : direction == DOWN ? 1 : 0;
        int self = Animation.RELATIVE_TO_SELF;
        Animation animation = enter
                ? new TranslateAnimation(self, -dx, self, 0, self, -dy, self, 0)
                : new TranslateAnimation(self, 0, self, dx, self, 0, self, dy);
        animation.setDuration(duration);
        return animation;
    }
}
