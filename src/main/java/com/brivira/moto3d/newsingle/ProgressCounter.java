/*
 * Counter that climbs toward a target in steps of 10 and snaps to it instead of overshooting.
 */
package com.brivira.moto3d.newsingle;

public final class ProgressCounter {  // 进度累加计数器（每次 +=10，到顶后截断）

    public int progress = 0;

    ProgressCounter(int initial) {
        this.progress = initial;
    }

    /**
     * Example with target 100: 85 becomes 95, then 105 exceeds 100 so it is set to 100. A value
     * already above target drops straight to target.
     */
    public final void advanceTo(int target) {
        if (this.progress < target) {
            this.progress += 10;
            if (this.progress <= target) {
                return;
            }
        }

        this.progress = target;  // 到顶后强制设为目标
    }
}
